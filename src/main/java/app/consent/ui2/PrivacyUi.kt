/*
 * A null serverCount means no server count has been loaded.
 */
package app.consent.ui2

data class PrivacyUi(val serverCount: Int? = null, val deleting: Boolean = false, val deleteFailed: Boolean = false)
