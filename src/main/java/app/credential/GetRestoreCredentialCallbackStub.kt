/*
 * Binder stub that handles one incoming transaction. It reads a Status and then a b4.d_2 from the
 * parcel, checks that nothing is left unread, and passes both with callback to Z2_2.a.
 */
package app.credential

import A4.b_2
import G4.Z2_2
import N4.i_2
import android.os.BadParcelableException
import android.os.Parcel
import com.google.android.gms.common.api.Status

internal class GetRestoreCredentialCallbackStub(
  private val callback: i_2,
) : b_2(DESCRIPTOR, TRANSACTION_BASE) {

  /**
   * Any code other than 1 returns false and leaves the transaction unhandled.
   */
  override fun k(data: Parcel, code: Int): Boolean {
    if (code != 1) return false
    val status = z4.b_2.a(data, Status.CREATOR) as Status
    val authResponse = z4.b_2.a(data, b4.d_2.CREATOR) as b4.d_2
    // The whole parcel must have been read.
    val dataAvail = data.dataAvail()
    if (dataAvail > 0) {
      throw BadParcelableException("Parcel data not fully consumed, unread size: $dataAvail")
    }
    Z2_2.a(status, authResponse, callback)
    return true
  }

  private companion object {
    const val DESCRIPTOR =
      "com.google.android.gms.auth.blockstore.restorecredential.internal.IGetRestoreCredentialCallback"
    const val TRANSACTION_BASE = 5
  }
}
