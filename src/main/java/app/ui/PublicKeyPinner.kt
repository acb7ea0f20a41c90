/*
 * Produces a public-key pin: the text "sha256/" followed by the padded Base64 of the SHA-256
 * digest of a certificate's encoded public key. The Base64 encoding is done by a small local
 * encoder.
 */
package app.ui

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate

object PublicKeyPinner {

    private val BASE64_MAP =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()

    @Throws(NoSuchAlgorithmException::class)
    fun sha256Pin(cert: X509Certificate): String {
        // Only the public key is hashed, not the whole certificate, so a reissued certificate with
        // the same key gives the same pin.
        val pub = cert.publicKey.encoded
        val hash = MessageDigest.getInstance("SHA-256").digest(pub)
        return "sha256/" + base64Encode(hash)
    }

    /** Standard Base64 with '=' padding and no line breaks. */
    private fun base64Encode(data: ByteArray): String {
        val map = BASE64_MAP
        // Every 3 input bytes, or fewer at the end, become 4 output characters. A 32-byte digest
        // gives 34/3*4 = 44 characters.
        val out = ByteArray((data.size + 2) / 3 * 4)
        var i = 0
        var o = 0
        val fullTriples = data.size - data.size % 3
        while (i < fullTriples) {
            // Masking with 0xFF undoes sign extension, so each byte is 0–255 and each shift gives
            // an index from 0 to 63.
            val b0 = data[i++].toInt() and 0xFF
            val b1 = data[i++].toInt() and 0xFF
            val b2 = data[i++].toInt() and 0xFF
            out[o++] = map[b0 shr 2]
            out[o++] = map[((b0 and 0x3) shl 4) or (b1 shr 4)]
            out[o++] = map[((b1 and 0xF) shl 2) or (b2 shr 6)]
            out[o++] = map[b2 and 0x3F]
        }
        val remaining = data.size - fullTriples
        // With one byte left over, two characters are written and then two '='; with two bytes
        // left over, three characters and one '='.
        if (remaining == 1) {
            val b0 = data[i].toInt() and 0xFF
            out[o++] = map[b0 shr 2]
            out[o++] = map[(b0 and 0x3) shl 4]
            out[o++] = '='.code.toByte()
            out[o] = '='.code.toByte()
        } else if (remaining == 2) {
            val b0 = data[i].toInt() and 0xFF
            val b1 = data[i + 1].toInt() and 0xFF
            out[o++] = map[b0 shr 2]
            out[o++] = map[((b0 and 0x3) shl 4) or (b1 shr 4)]
            out[o++] = map[(b1 and 0xF) shl 2]
            out[o] = '='.code.toByte()
        }
        // The output holds only alphabet bytes and '='.
        return String(out)
    }

}
