/*
 * The kind of a module notice pushed by the backend, matched on the push payload's "type" against
 * key: the reading of a platform is interrupted, back on screen, back to automatic, or its beta
 * has ended.
 */
package app.offer2

enum class NoticeKind(val key: String) {
    ON_SCREEN("on_screen"),
    INTERRUPTED("interrupted"),
    AUTO_BACK("auto_back"),
    BETA_ENDED("beta_ended"),
}
