/*
 * Two separate helpers live here. createPrintConfig fills a builder, lets a caller's block change
 * it, and builds the result from it. The other three methods move big-endian integers in and out
 * of byte arrays at a given offset.
 */
package ride.filter

/**
 * Builds the JSON format from a builder block, and reads/writes big-endian
 * ints and longs in byte arrays.
 */
object ByteCodec {
    @JvmField
    var cache: BubblePosition? = null

    /**
     * The builder starts as a field-by-field copy of the default configuration, so the block only
     * sets what it changes. The indent check uses the value read before the block ran.
     */
    @JvmStatic
    fun createPrintConfig(block: (A6.h_2) -> Unit): A6.s_2 {
        val from = A6.c_2.d
        val builder = A6.h_2()
        val configuration = from.a
        builder.a = configuration.a
        builder.b = configuration.d
        builder.c = configuration.b
        val indent = configuration.e
        builder.d = indent
        builder.e = configuration.f
        builder.f = configuration.h
        builder.g = configuration.g
        builder.h = configuration.c
        builder.i = from.b
        block(builder)

        // Checked against the indent taken over from the default configuration
        if (indent != "    ") {
            throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
        }

        val settings = A6.j(
                builder.a,
                builder.c,
                builder.h,
                builder.b,
                builder.d,
                builder.e,
                builder.g,
                builder.f,
        )
        val module = builder.i
        val format = A6.s_2(settings, module)
        if (module == C6.a_2.a) {
            return format
        }
        val mode = A6.a_2.NONE
        return format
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
