/*
 * Decodes the configured verification keys once, at construction. An empty registry is what tells
 * ModuleRepository to skip signature checks.
 */
package app.modules

import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters

/** Ed25519 verification keys by key id; accepts raw 32-byte keys or DER SubjectPublicKeyInfo encodings. */
class PublicKeyRegistry(keys: Map<String, ByteArray>) {
    /**
     * The constructor throws for any key that is neither 32 bytes long nor the fixed prefix
     * followed by 32 bytes.
     */
    val keys: Map<String, Ed25519PublicKeyParameters> = keys.mapValues { (_, keyBytes) ->
        val raw = when {
            keyBytes.size == 32 -> keyBytes
            keyBytes.size == ED25519_PREFIX.size + 32 &&
                keyBytes.copyOfRange(0, ED25519_PREFIX.size).contentEquals(ED25519_PREFIX) ->
                keyBytes.copyOfRange(ED25519_PREFIX.size, keyBytes.size)
            else -> throw IllegalArgumentException("Not an Ed25519 public key")
        }
        Ed25519PublicKeyParameters(raw)
    }

    companion object {
        val ED25519_PREFIX = byteArrayOf(0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00)
        val Empty = PublicKeyRegistry(emptyMap())
    }
}
