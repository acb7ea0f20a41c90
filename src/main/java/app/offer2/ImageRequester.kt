/*
 * Downloads the image an offer push names into the app's cache (cacheDir/offer_images, one file
 * per address), so it is at hand when the offer is shown; an address already fetched is not
 * fetched again. A failed download gives null and leaves nothing behind.
 */
package app.offer2

import android.content.Context
import android.util.Log
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ImageRequester(private val context: Context, private val client: OkHttpClient) {
    /** The cached image of [url], downloaded first when it isn't cached; null when that fails. */
    suspend fun request(url: String): File? = withContext(Dispatchers.IO) {
        val file = File(context.cacheDir, "offer_images/" + UUID.nameUUIDFromBytes(url.toByteArray()))
        if (file.exists()) return@withContext file
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val bytes = response.body?.bytes() ?: return@withContext null
                file.parentFile?.mkdirs()
                file.writeBytes(bytes)
                file
            }
        } catch (e: Exception) {
            Log.w("ImageRequester", "Offer image not downloaded", e)
            null
        }
    }
}
