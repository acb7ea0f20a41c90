/*
 * Supplies a request body backed by a byte array: a() reports its length, b() its content type,
 * and c() writes it to the sink piece by piece while calling onProgress.
 */
package app.data.remote;

/**
 * Streams raw bytes to the server in 16 KiB chunks, reporting the sent fraction after each one.
 */
public final class ByteArrayRequestBody extends okhttp3.RequestBody {
    public final byte[] bytes;
    public final okhttp3.MediaType contentType;
    public final kotlin.jvm.functions.Function1<? super Float, kotlin.Unit> onProgress;

    public ByteArrayRequestBody(byte[] bytes, okhttp3.MediaType contentType, kotlin.jvm.functions.Function1<? super Float, kotlin.Unit> onProgress) {
        this.bytes = bytes;
        this.contentType = contentType;
        this.onProgress = onProgress;
    }

    @Override
    public final long contentLength() {
        return this.bytes.length;
    }

    @Override
    public final okhttp3.MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(okio.BufferedSink sink) throws java.io.IOException {
        byte[] data = this.bytes;
        int offset = 0;
        while (offset < data.length) {
            // The last chunk takes the remainder: 40000 bytes go out as 16384, 16384 and 7232,
            // reporting 0.4096, 0.8192 and 1.0; an empty array writes nothing and never reports.
            int chunk = Math.min(16384, data.length - offset);
            sink.write(data, offset, chunk);
            offset += chunk;
            // The float cast happens before the division; integer division would report 0 until
            // the final chunk.
            this.onProgress.invoke(Float.valueOf((float) offset / data.length));
        }
    }
}
