/*
 * Why a remote profile suggestion failed: no answer from the backend, the backend's cooldown
 * between two suggestions, or a request it refused (not enough history).
 */
package app.location2

enum class SuggestionError {
    NETWORK,
    COOLDOWN,
    INVALID,
}
