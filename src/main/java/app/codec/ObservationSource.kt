/*
 * Why a screen case was captured: an offer the reader could not read, an action that failed, a
 * screen it did not expect, or a report the driver made. Stored by name in screen_cases.kind
 * (ScreenCaseDao.kindName).
 */
package app.codec

/** Source of one screen-case observation. */
enum class ObservationSource {
    UNREADABLE_OFFER,
    ACTION_FAILED,
    UNEXPECTED_SCREEN,
    DRIVER_REPORTED,
}
