package app.modules

import app.format.Language
import app.offers.Platform

data class ModuleUpdate(
    val platform: Platform,
    val version: String,
    val notify: Boolean,
    val notes: Map<Language, String>,
) {
    val key: String get() = "${platform.name}@$version"

    companion object {
        val languages = listOf(Language.ENGLISH, Language.FRENCH)
    }
}
