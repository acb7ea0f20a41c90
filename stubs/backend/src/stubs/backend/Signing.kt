/*
 * Ed25519 keys of the stub (BouncyCastle): one signs module specs, whose public key the app adds
 * to its trusted module keys; one signs the ID tokens of the Google sign-in stand-in, which
 * GoogleIdTokens issues and the stub's /auth/google verifies. Keys come from a fixed seed by
 * default, so their public halves stay the same from run to run.
 */
package stubs.backend

import kotlinx.serialization.json.JsonObject
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import java.security.MessageDigest
import java.time.Duration
import java.time.Instant
import java.util.Base64

/** An Ed25519 key pair made from a 32-byte seed. */
class Ed25519Key(seed: ByteArray) {
    private val privateKey = Ed25519PrivateKeyParameters(seed, 0)
    val publicKey: Ed25519PublicKeyParameters = privateKey.generatePublicKey()

    /** The public key as DER SubjectPublicKeyInfo, the form the app's key setting takes in Base64. */
    val publicKeyDer: ByteArray get() = SPKI_PREFIX + publicKey.encoded

    fun sign(data: ByteArray): ByteArray = Ed25519Signer().run {
        init(true, privateKey)
        update(data, 0, data.size)
        generateSignature()
    }

    companion object {
        val SPKI_PREFIX = byteArrayOf(0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00)

        /** A key whose seed is the SHA-256 of [label]. */
        fun fromLabel(label: String) = Ed25519Key(MessageDigest.getInstance("SHA-256").digest(label.toByteArray()))

        fun verify(key: Ed25519PublicKeyParameters, data: ByteArray, signature: ByteArray): Boolean =
            signature.size == 64 && Ed25519Signer().run {
                init(false, key)
                update(data, 0, data.size)
                verifySignature(signature)
            }
    }
}

/**
 * Google-style ID tokens (JWT, alg EdDSA) for the sign-in stand-in. [issue] makes one for an
 * account; [verify] checks the signature against the trusted keys, the issuer, the audience and
 * the expiry, and returns the claims.
 */
class GoogleIdTokens(
    val audience: String = "stub-google-client-id",
    private val key: Ed25519Key = Ed25519Key.fromLabel("stubs.backend google sign-in"),
    val keyId: String = "stub-google",
) {
    private val trusted = mutableMapOf(keyId to key.publicKey)
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    /** Also accepts tokens signed by another stand-in's key ([publicKey]: raw 32 bytes or DER). */
    @Synchronized
    fun trust(keyId: String, publicKey: ByteArray) {
        val raw = if (publicKey.size == 32) publicKey else publicKey.copyOfRange(publicKey.size - 32, publicKey.size)
        trusted[keyId] = Ed25519PublicKeyParameters(raw, 0)
    }

    @JvmOverloads
    fun issue(
        email: String,
        name: String? = null,
        emailVerified: Boolean = true,
        subject: String = "g" + sha256Hex(email.trim().lowercase().toByteArray()).take(20),
        now: Instant = Instant.now(),
        lifetime: Duration = Duration.ofHours(1),
    ): String {
        val header = obj("alg" to "EdDSA", "typ" to "JWT", "kid" to keyId)
        val claims = obj(
            "iss" to ISSUER, "aud" to audience, "sub" to subject, "email" to email,
            "email_verified" to emailVerified, "name" to name,
            "iat" to now.epochSecond, "exp" to now.plus(lifetime).epochSecond,
        )
        val signed = encoder.encodeToString(header.toString().toByteArray()) + "." +
            encoder.encodeToString(claims.toString().toByteArray())
        return signed + "." + encoder.encodeToString(key.sign(signed.toByteArray()))
    }

    /** The claims of a valid token; throws ApiError 401 invalid_google_token otherwise. */
    @Synchronized
    fun verify(token: String, now: Instant): JsonObject {
        fun refuse(why: String): Nothing = throw ApiError(401, "invalid_google_token", why)
        val parts = token.split('.')
        if (parts.size != 3) refuse("not a JWT")
        val decoder = Base64.getUrlDecoder()
        val (header, claims) = try {
            parts.take(2).map { JsonFormat.parseToJsonElement(decoder.decode(it).toString(Charsets.UTF_8)) as JsonObject }
        } catch (e: RuntimeException) {
            refuse("unreadable token")
        }
        val publicKey = trusted[header.str("kid")] ?: refuse("unknown key")
        val signature = try { decoder.decode(parts[2]) } catch (e: IllegalArgumentException) { refuse("bad signature") }
        if (header.str("alg") != "EdDSA" ||
            !Ed25519Key.verify(publicKey, "${parts[0]}.${parts[1]}".toByteArray(), signature)
        ) refuse("bad signature")
        if (claims.str("iss") != ISSUER) refuse("wrong issuer")
        if (claims.str("aud") != audience) refuse("wrong audience")
        if ((claims.long("exp") ?: 0) <= now.epochSecond) refuse("expired")
        if (claims.str("sub").isNullOrBlank() || claims.str("email").isNullOrBlank()) refuse("no subject")
        return claims
    }

    companion object {
        const val ISSUER = "https://accounts.google.com"
    }
}

internal fun sha256Hex(bytes: ByteArray): String =
    MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
