package app.geofence;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class GeofenceParcelCreator implements Parcelable.Creator {
    public final int $r8$classId;

    public GeofenceParcelCreator(final int $r8$classId) {
        this.$r8$classId = $r8$classId;
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        switch ($r8$classId) {
            default: {
                final int header = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < header) {
                    SafeParcelReader.skipUnknownField(parcel, parcel.readInt());
                }
                SafeParcelReader.ensureAtEnd(parcel, header);
                return new GeofenceClearRequest();
            }
            case 2: {
                final int header2 = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < header2) {
                    SafeParcelReader.skipUnknownField(parcel, parcel.readInt());
                }
                SafeParcelReader.ensureAtEnd(parcel, header2);
                return new GeofenceStatusRequest();
            }
            case 1: {
                final int header3 = SafeParcelReader.validateObjectHeader(parcel);
                PendingIntent parcelable = null;
                while (parcel.dataPosition() < header3) {
                    final int n = parcel.readInt();
                    // field id 1 holds the PendingIntent
                    if ((char)n != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, n);
                    }
                    else {
                        parcelable = (PendingIntent) SafeParcelReader.createParcelable(parcel, n, PendingIntent.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header3);
                return new RemoveGeofenceRequest(parcelable);
            }
            case 0: {
                final int header4 = SafeParcelReader.validateObjectHeader(parcel);
                PendingIntent parcelable2 = null;
                while (parcel.dataPosition() < header4) {
                    final int n2 = parcel.readInt();
                    if ((char)n2 != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, n2);
                    }
                    else {
                        parcelable2 = (PendingIntent) SafeParcelReader.createParcelable(parcel, n2, PendingIntent.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header4);
                return new AddGeofenceRequest(parcelable2);
            }
        }
    }

    @Override
    public final Object[] newArray(final int n) {
        switch (this.$r8$classId) {
            case 0: {
                return new AddGeofenceRequest[n];
            }
            case 1: {
                return new RemoveGeofenceRequest[n];
            }
            case 2: {
                return new GeofenceStatusRequest[n];
            }
            default: {
                return new GeofenceClearRequest[n];
            }
        }
    }
}
