/*
 * Two separate helpers live here. createPrintConfig fills a builder, lets a caller's block change
 * it, and builds the result from it. The other three methods move big-endian integers in and out
 * of byte arrays at a given offset.
 */
package ride.filter

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Builds the JSON format from a builder block, and reads/writes big-endian
 * ints and longs in byte arrays.
 */
object ByteCodec {
    // The first commit typed this BubblePosition, which names no type in ride.filter (the only
    // class of that name, app.bubble.BubblePosition, is a bubble coordinate); nothing reads it.
    @JvmField
    var cache: Any? = null

    /**
     * The builder starts as a field-by-field copy of the default configuration, so the block only
     * sets what it changes. The indent check reads the builder after the block ran.
     */
    @JvmStatic
    fun createPrintConfig(block: (JsonBuilder) -> Unit): Json {
        // This was kotlinx.serialization's Json(from) { … } inlined (JsonBuilder copying
        // Json.Default, JsonBuilder.build() and JsonImpl, all internal to the library); the public
        // function does the same steps, with the library's own indent check after the block.
        return Json(Json.Default) { block(this) }
    }

    /**
     * The top byte needs no 0xff mask because shl 24 pushes out its sign-extended bits. For
     * example, bytes 00 00 01 02 give 258.
     */
    @JvmStatic
    fun readInt(index: Int, bytes: ByteArray): Int =
        (bytes[index].toInt() shl 24) or
            ((bytes[index + 1].toInt() and 0xff) shl 16) or
            ((bytes[index + 2].toInt() and 0xff) shl 8) or
            (bytes[index + 3].toInt() and 0xff)

    /**
     * toByte keeps the low eight bits of each shifted value, so 258 is written as 00 00 01 02.
     */
    @JvmStatic
    fun writeInt(bytes: ByteArray, value: Int, index: Int) {
        bytes[index] = (value ushr 24).toByte()
        bytes[index + 1] = (value ushr 16).toByte()
        bytes[index + 2] = (value ushr 8).toByte()
        bytes[index + 3] = value.toByte()
    }

    /**
     * Writes eight bytes, the upper 32 bits at index and the lower 32 at index + 4, so the array
     * needs room through index + 7.
     */
    @JvmStatic
    fun writeLong(index: Int, value: Long, bytes: ByteArray) {
        writeInt(bytes, (value ushr 32).toInt(), index)
        writeInt(bytes, (value and 0xffffffffL).toInt(), index + 4)
    }
}
