/*
 * Checks that ModuleRepository installs a platform spec only when its signature verifies with the
 * registry key named by the served key id, over exactly the served text, and when the minimum app
 * version permits. Each case makes fresh Ed25519 keys with BouncyCastle, signs the spec text,
 * serves a module listing and a version response through an OkHttp interceptor, and resolves the
 * CA modules with an empty in-memory cache. The spec found for the platform, or null, is the
 * result each assertion checks.
 */
package app.modules

import androidx.test.core.app.ApplicationProvider
import app.data.remote.ApiClient
import app.data.remote.ModuleResponse
import app.data.remote.ModuleStatus
import app.data.remote.ModuleVersionResponse
import app.offer.TokenStoreFactory
import app.offers.Country
import app.offers.Platform
import app.reporting.ErrorReporter
import app.reporting.ReportCategory
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.bouncycastle.crypto.generators.Ed25519KeyPairGenerator
import org.bouncycastle.crypto.params.Ed25519KeyGenerationParameters
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Module specs reach the reader only when the registry's key signed exactly the served text. */
@RunWith(RobolectricTestRunner::class)
class ModuleSignatureTest {
    /**
     * Every call draws a new random pair, so two calls give unrelated keys; the wrong-key case
     * relies on that.
     */
    private fun keyPair(): Pair<Ed25519PrivateKeyParameters, Ed25519PublicKeyParameters> {
        val gen = Ed25519KeyPairGenerator().apply { init(Ed25519KeyGenerationParameters(SecureRandom())) }
        val kp = gen.generateKeyPair()
        return kp.private as Ed25519PrivateKeyParameters to kp.public as Ed25519PublicKeyParameters
    }

    /**
     * Signs the text's UTF-8 bytes and returns the 64-byte Ed25519 signature in standard Base64.
     */
    private fun sign(key: Ed25519PrivateKeyParameters, text: String): String {
        val body = text.toByteArray(Charsets.UTF_8)
        val signer = Ed25519Signer().apply { init(true, key); update(body, 0, body.size) }
        return Base64.getEncoder().encodeToString(signer.generateSignature())
    }

    /**
     * Only the minimum app version varies, so a case can raise it while the rest of the spec stays
     * the same.
     */
    private fun spec(min: String = "0.1.0") = """{"platform":"UBER","version":"1.0.0","minAppVersion":"$min",""" +
        """"packageNames":["com.example.driver"],"detect":{"anyOf":[{"textMatches":"Accept"}]},""" +
        """"extract":{"price":[{"pattern":"\\$(\\d+\\.\\d+)","type":"PRICE","group":1}]},"required":["price"]}"""

    /**
     * Keeps modules in memory; a new one per resolve call means each case starts with nothing
     * cached from an earlier case.
     */
    private class MemorySource : BubblePosition {
        var list: List<CachedModule> = emptyList()
        override suspend fun read() = list
        override suspend fun save(modules: List<CachedModule>) { list = modules }
    }

    /** Resolves the CA modules from a backend that serves [specJson] with [signature] under [keyId]. */
    private fun resolve(registry: PublicKeyRegistry, specJson: String, signature: String?, keyId: String?, artifactMin: String = "0.1.0"): Any? {
        // Default Json settings for encoding both responses.
        val json = Json
        // The listing names one module, status OK, version 1.0.0.
        val listing = json.encodeToString(ListSerializer(ModuleResponse.serializer()),
            listOf(ModuleResponse("UBER", "Uber", ModuleStatus.OK, "1.0.0", Instant.EPOCH)))
        // Carries the spec both as a parsed object and as raw text, with the signature, key id and
        // artifact minimum version.
        val version = json.encodeToString(ModuleVersionResponse.serializer(), ModuleVersionResponse(
            "UBER", "1.0.0", artifactMin, json.parseToJsonElement(specJson).jsonObject, specJson, signature, keyId))
        // Answers every request locally: paths ending in /modules get the listing, every other
        // path the version response.
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            val path = chain.request().url.encodedPath
            val body = if (path.endsWith("/modules")) listing else version
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()
        // The base URL is never reached, as the interceptor answers first.
        val api = ApiClient(http, TokenStoreFactory(ApplicationProvider.getApplicationContext()), { "en" }, "http://backend.test/v1")
        // Swallows reports, so a refused spec shows only as a missing entry.
        val reporter = object : ErrorReporter { override fun report(error: Throwable, category: ReportCategory) {} }
        // A new repository per call keeps the cases apart.
        val installed = runBlocking { ModuleRepository(api, MemorySource(), registry, reporter).resolveModules(Country.CA) }
        return installed.specs[Platform.UBER]
    }

    @Test
    fun signedSpecsAreAcceptedAndOthersRefused() {
        val (key, public) = keyPair()
        val (otherKey, _) = keyPair()
        // The registry is given the DER SubjectPublicKeyInfo encoding here.
        val der = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(public).encoded
        val registry = PublicKeyRegistry(mapOf("k1" to der))
        val good = spec()
        // Correct key, id and text: the spec is installed.
        assertNotNull(resolve(registry, good, sign(key, good), "k1"))
        // Signed by a different key under the same id: refused.
        assertNull(resolve(registry, good, sign(otherKey, good), "k1"))
        // A key id the registry does not hold: refused.
        assertNull(resolve(registry, good, sign(key, good), "unknown"))
        // The served text differs from the signed text by one character: refused.
        assertNull(resolve(registry, good.replace("0.1.0", "0.1.1"), sign(key, good), "k1"))
        // No signature at all: refused.
        assertNull(resolve(registry, good, null, "k1"))
        val high = spec(min = "9.0.0")
        // A minimum app version of 9.0.0 in the signed spec: refused.
        assertNull(resolve(registry, high, sign(key, high), "k1"))
        // The same minimum on the artifact response, with the spec itself valid: refused.
        assertNull(resolve(registry, good, sign(key, good), "k1", artifactMin = "9.0.0"))
        // The raw 32-byte key form is accepted as well.
        assertNotNull(resolve(PublicKeyRegistry(mapOf("k1" to public.encoded)), good, sign(key, good), "k1"))
    }
}
