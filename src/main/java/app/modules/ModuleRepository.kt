/*
 * Keeps a locally stored list of module entries in step with the server and turns it into
 * InstalledModules. resolveModules lists the remote modules for a country. It reuses a cached spec
 * when the version is unchanged. Otherwise it downloads one through downloadModule and loadModule,
 * which check the platform, the Ed25519 signature, the spec contents and the app version before
 * accepting it. Both public entry points hold one mutex, so reading, saving and building from
 * source never interleave. An empty PublicKeyRegistry switches off every signature and key check.
 */
package app.modules

import android.util.Log
import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.ModuleResponse
import app.data.remote.ModuleVersionResponse
import app.extract.ModuleSpec
import app.extract.ModuleSpecException
import app.offers.Availability
import app.offers.Country
import app.offers.Platform
import app.offers.PlatformLimits
import app.reporting.ErrorReporter
import app.reporting.ReportCategory
import app.schedule.ui.toPlainObject
import app.schedule.ui.toProductDetails
import app.ui.VersionCheck
import app.ui.parseModule
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.bouncycastle.crypto.signers.Ed25519Signer
import java.util.Base64

private const val TAG = "ModuleRepository"

/** Loads module specs, checks their signatures and builds the installed modules. */
class ModuleRepository(
    private val repository: ApiClient,
    private val source: BubblePosition,
    private val keys: PublicKeyRegistry,
    private val reporter: ErrorReporter,
) {
    private val mutex = Mutex()

    /**
     * Builds from whatever source currently holds, without any network call.
     */
    suspend fun fetchModules(): InstalledModules = mutex.withLock { buildInstalledModules(source.read()) }

    suspend fun resolveModules(region: Country): InstalledModules = mutex.withLock {
        val cached = source.read().associateBy(CachedModule::platform)
        // Remote entries that toProductDetails cannot map are dropped, and only the remaining
        // remote platforms end up in the saved list.
        val cachedEntries = repository.listModules(region).mapNotNull(ModuleResponse::toProductDetails).map { remote ->
            // With keys configured, a cached entry only counts while its signing key is still known.
            val previous = cached[remote.platform]?.takeIf { old ->
                keys.keys.isEmpty() || old.keyId != null && old.keyId in keys.keys
            }
            // Example: a cached version 3 with a spec and a remote version 3 reuses the cache. A
            // remote version 4 tries a download, and if that yields nothing it keeps the version 3
            // spec and key.
            val accepted = when {
                // A missing version or a coming-soon status clears any cached spec for that
                // platform.
                remote.version == null || remote.health == Availability.COMING_SOON -> null
                previous != null && previous.version == remote.version && previous.spec != null -> AcceptedModule(previous.version.orEmpty(), previous.spec, previous.keyId)
                else -> downloadModule(remote.platform) ?: previous?.spec?.let {
                    AcceptedModule(previous.version.orEmpty(), it, previous.keyId)
                }
            }
            // Health and limits always come from the remote listing, while version, spec and key
            // follow the accepted module or are null.
            CachedModule(remote.platform, accepted?.version, remote.health, accepted?.spec, accepted?.keyId,
                remote.limits.beta, remote.limits.autoAvailable, remote.limits.autoNote)
        }

        // The list is saved before building, so the stored list matches what is returned.
        source.save(cachedEntries)
        buildInstalledModules(cachedEntries)
    }

    /**
     * Only ApiException is turned into null, and a missing latest module also yields null.
     */
    private suspend fun downloadModule(platform: Platform): AcceptedModule? = try {
        repository.getLatestModule(platform.name)?.let { loadModule(platform, it) }
    } catch (e: ApiException) {
        Log.w(TAG, "Module download failed for $platform", e)
        null
    }

    private fun loadModule(requested: Platform, artifact: ModuleVersionResponse): AcceptedModule? {
        // The served platform must match the requested one.
        if (!artifact.platform.equals(requested.name, ignoreCase = true)) {
            Log.w(TAG, "Rejecting module ${artifact.platform} served for $requested")
            return null
        }
        // With keys configured, the spec text needs a valid Ed25519 signature from a known key.
        if (keys.keys.isNotEmpty()) {
            val specJson = artifact.specJson
            val signatureBase64 = artifact.signature
            val keyId = artifact.keyId
            // This is true only when the text, signature and key id are all present and the key id
            // is registered. The signature must also decode to 64 bytes and verify over the UTF-8
            // bytes of the spec text exactly as served.
            val verified = specJson != null && signatureBase64 != null && keyId != null &&
                keys.keys[keyId]?.let { key ->
                    val signature = try {
                        Base64.getDecoder().decode(signatureBase64)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    signature != null && signature.size == 64 && specJson.toByteArray(Charsets.UTF_8).let { body ->
                        Ed25519Signer().run {
                            init(false, key)
                            update(body, 0, body.size)
                            verifySignature(signature)
                        }
                    }
                } == true
            if (!verified) {
                Log.w(TAG, "Rejecting module ${artifact.platform} ${artifact.version}: missing or invalid signature")
                return null
            }
        }

        // With keys configured, a missing or non-object spec text rejects the module. Without
        // keys, it falls back to the already structured spec field.
        val signed = artifact.specJson?.let {
            try {
                Json.decodeFromString(JsonElement.serializer(), it) as? JsonObject
            } catch (ignored: SerializationException) {
                Log.w(TAG, "Ignoring unreadable module text", ignored)
                null
            }
        } ?: if (keys.keys.isEmpty()) artifact.spec else return null
        val module = parseSpec(signed) ?: return null
        // Example: requesting version 2.1 and receiving a spec that says 2.0 is rejected, even
        // when the spec is signed.
        if (module.platform != requested || module.version != artifact.version) {
            Log.w(TAG, "Rejecting module ${requested} ${artifact.version}: its spec describes ${module.platform} ${module.version}")
            return null
        }
        // Both the artifact's minimum app version and the spec's own minimum app version must be
        // supported.
        if (!VersionCheck.isVersionSupported(artifact.minAppVersion) ||
            !VersionCheck.isVersionSupported(module.minAppVersion)) {
            Log.i(TAG, "Module ${module.platform} ${module.version} needs app ${module.minAppVersion}")
            return null
        }
        // The signing key is only recorded when keys are configured.
        val verifiedKey = artifact.keyId.takeIf { keys.keys.isNotEmpty() }
        return AcceptedModule(module.version, signed, verifiedKey)
    }

    /**
     * Converts each JSON value to a plain object before parseModule. Invalid specs are logged,
     * reported under MODULES and give null.
     */
    fun parseSpec(json: JsonObject): ModuleSpec? = try {
        parseModule(json.mapValues { (_, value) -> value.toPlainObject() })
    } catch (invalid: ModuleSpecException) {
        Log.w(TAG, "Ignoring invalid module", invalid)
        reporter.report(invalid, ReportCategory.MODULES)
        null
    }

    /**
     * Runs the key check again on every build, so removing a key from the registry disables cached
     * specs recorded with it.
     */
    private fun buildInstalledModules(entries: List<CachedModule>): InstalledModules {
        val modules = entries.mapNotNull { entry ->
            val signature = entry.spec?.takeIf { keys.keys.isEmpty() || entry.keyId in keys.keys }
            val parsed = signature?.let(::parseSpec)
            (parsed?.takeIf { it.platform == entry.platform })
                ?.let { entry.platform to it }
        }.toMap()
        // Health and limits cover every entry, including entries with no usable module.
        val health = entries.associate { it.platform to it.health }
        val limits = entries.associate { it.platform to PlatformLimits(autoNote = it.autoNote, beta = it.beta, autoAvailable = it.autoAvailable) }
        return InstalledModules(modules, health, limits)
    }
}
