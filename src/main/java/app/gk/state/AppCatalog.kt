/*
 * The permissions and settings the app asks for during onboarding and checks on each start: the
 * accessibility service that reads offers, drawing over other apps, location and the exemption
 * from battery optimisation. app/offer2/OfferStore.kt checks each one (isPermissionGranted) and
 * builds the Settings intent that leads to it (permissionSettingsIntent).
 */
package app.gk.state

enum class AppCatalog {
    Accessibility,
    DrawOverlay,
    Location,
    Battery,
}
