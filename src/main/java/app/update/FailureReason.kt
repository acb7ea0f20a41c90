/*
 * Why an update failed, as the update banner names it to the user.
 */
package app.update

enum class FailureReason {
    NETWORK,
    NOT_ENOUGH_STORAGE,
    CHECKSUM_MISMATCH,
    INSTALL_BLOCKED,
}
