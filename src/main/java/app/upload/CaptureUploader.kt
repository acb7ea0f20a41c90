/*
 * Uploads the images a user attaches to a support message or ticket, one job per capture, before
 * anything is sent. Picking adds a PREPARING capture; its bytes are read from the content resolver
 * (large images are re-encoded as JPEG to fit the upload limit), then it turns UPLOADING and, once
 * the backend has the file, READY with its attachment kept for the send. A failed read or upload
 * turns the capture FAILED, and retry starts it again. The owner keeps the capture list in its own
 * state: the uploader reads it through captures and changes it only through update, so the
 * owner's state flow stays the one source of truth.
 */
package app.upload

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import app.data.remote.SupportAttachmentDto
import app.push.CaptureSource
import app.push.SupportApi
import app.support2.Capture
import app.support2.CaptureStatus
import app.support2.errorMessageRes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.util.UUID

class CaptureUploader(
    private val source: CaptureSource,
    private val api: SupportApi,
    private val scope: CoroutineScope,
    private val captures: () -> List<Capture>,
    private val update: ((List<Capture>) -> List<Capture>) -> Unit,
    private val onRejected: () -> Unit,
    private val onUploaded: (String, SupportAttachmentDto) -> Unit = { _, _ -> },
) {
    private val jobs = LinkedHashMap<String, Deferred<SupportAttachmentDto?>>()

    /** Adds one PREPARING capture per picked [uris] and starts its upload. */
    fun enqueue(uris: List<Uri>) {
        for (uri in uris) {
            val capture = Capture(UUID.randomUUID().toString(), uri.toString(), displayName(uri))
            update { it + capture }
            start(capture)
        }
    }

    /** Starts a FAILED capture again. */
    fun retry(id: String) {
        val capture = captures().firstOrNull { it.id == id && it.status == CaptureStatus.FAILED } ?: return
        start(capture)
    }

    /** The attachment of capture [id] once its upload ends, or null when it failed or is unknown. */
    suspend fun awaitResult(id: String): SupportAttachmentDto? {
        val job = synchronized(jobs) { jobs[id] } ?: return null
        return try {
            job.await()
        } catch (error: CancellationException) {
            null
        }
    }

    /** Drops capture [id]: its upload is cancelled and it leaves the owner's list. */
    fun remove(id: String) {
        synchronized(jobs) { jobs.remove(id) }?.cancel()
        update { list -> list.filterNot { it.id == id } }
    }

    /** Forgets capture [id] after its attachment was sent, so it leaves the list for good. */
    fun removeTask(id: String) = remove(id)

    /** Cancels every upload and empties the list. */
    fun clear() {
        val all = synchronized(jobs) { jobs.values.toList().also { jobs.clear() } }
        all.forEach { it.cancel() }
        update { emptyList() }
    }

    private fun start(capture: Capture) {
        val job = scope.async {
            setStatus(capture.id, CaptureStatus.PREPARING, null)
            try {
                val (bytes, type) = withContext(Dispatchers.IO) { read(Uri.parse(capture.uri)) }
                setStatus(capture.id, CaptureStatus.UPLOADING, null)
                val attachment = api.uploadAttachment(bytes, type, capture.name)
                onUploaded(capture.id, attachment)
                setStatus(capture.id, CaptureStatus.READY, null)
                attachment
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                setStatus(capture.id, CaptureStatus.FAILED, error.errorMessageRes())
                onRejected()
                null
            }
        }
        synchronized(jobs) { jobs.put(capture.id, job) }?.cancel()
    }

    private fun setStatus(id: String, status: CaptureStatus, failure: Int?) {
        update { list ->
            list.map { if (it.id == id) it.copy(status = status, progress = if (status == CaptureStatus.READY) 100 else 0, failure = failure) else it }
        }
    }

    private val resolver: ContentResolver get() = source.errors.context.contentResolver

    /** The file's bytes and type; an image above the upload limit is re-encoded smaller. */
    private fun read(uri: Uri): Pair<ByteArray, String> {
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IllegalStateException("Cannot read $uri")
        val type = resolver.getType(uri) ?: "image/jpeg"
        if (bytes.size <= MAX_BYTES) return bytes to type
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw IllegalStateException("Not an image: $uri")
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else {
            bitmap
        }
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
        return out.toByteArray() to "image/jpeg"
    }

    private fun displayName(uri: Uri): String {
        val queried = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull()
        return queried ?: uri.lastPathSegment?.substringAfterLast('/') ?: "image.jpg"
    }

    private companion object {
        // The backend takes files up to 10 MB.
        const val MAX_BYTES = 10 * 1024 * 1024
        const val MAX_SIDE = 2048
        const val JPEG_QUALITY = 85
    }
}
