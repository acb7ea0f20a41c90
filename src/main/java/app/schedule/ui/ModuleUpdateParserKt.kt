/*
 * Turns a push data map into a ModuleUpdate, checking the message type before anything else.
 */
package app.schedule.ui

import app.format.Language
import app.offers.Platform
import app.modules.ModuleUpdate

/**
 * Parses a `module_updated` data payload into a [ModuleUpdate], or null if the platform
 * or version is missing. Notes are read per language from `note_<code>` keys; missing
 * or blank notes are skipped.
 */
internal fun parseModuleUpdate(data: Map<String, String>): ModuleUpdate? {
    if (data["type"] != "module_updated") return null
    // Platform matching trims the value and ignores case, so a padded or lowercase name still
    // matches.
    val platform = Platform.entries.firstOrNull { it.name.equals(data["platform"]?.trim(), ignoreCase = true) }
        ?: return null
    val version = data["version"]?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val notes = Language.entries.mapNotNull { lang ->
        data["note_${lang.code}"]?.trim()?.takeIf { it.isNotEmpty() }?.let { lang to it }
    }.toMap()
    // toBoolean is true only for "true" in any letter case; any other text, or a missing key,
    // gives false.
    val notify = data["notify"]?.toBoolean() ?: false
    return ModuleUpdate(platform, version, notify, notes)
}
