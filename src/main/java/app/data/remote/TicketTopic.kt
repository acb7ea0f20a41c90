/*
 * Topic of a support conversation or ticket, sent and received by name. The backend knows it as
 * SupportTopic; the order is the one the topic picker lists.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Topic of a support ticket or conversation. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.SupportTopic")
enum class TicketTopic {
    MODULE,
    BILLING,
    RULES,
    REFUND,
    ACCOUNT_DELETION,
    OTHER,
}
