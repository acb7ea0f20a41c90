/*
 * How a web checkout ended, as the return link zenrobex://billing?payment=... tells it.
 */
package app.gk.state

enum class PurchaseOutcome {
    PAID,
    CANCELED,
}
