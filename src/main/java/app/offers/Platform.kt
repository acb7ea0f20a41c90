/*
 * The gig platforms the app reads offers from. Each has a display name, the offer category its
 * jobs belong to and the package names of its driver app. The constant order is the one Room
 * writes and reads (PlatformDao, OfferDao), so new constants go at the end.
 */
package app.offers

/** A delivery or ride platform. */
enum class Platform(
    val displayName: String,
    val category: Category,
    /** Package names of the platform's driver/courier app, used when no module lists any. */
    val packageNames: Set<String>,
) {
    UBER("Uber", Category.TRANSPORT, setOf("com.ubercab.driver")),
    LYFT("Lyft", Category.TRANSPORT, setOf("com.lyft.android.driver")),
    DIDI("DiDi", Category.TRANSPORT, setOf("com.didiglobal.driver")),
    BOLT("Bolt", Category.TRANSPORT, setOf("ee.mtakso.driver")),
    OLA("Ola", Category.TRANSPORT, setOf("com.olacabs.oladriver")),
    RAPIDO("Rapido", Category.TRANSPORT, setOf("com.rapido.rider")),
    // Uber Eats jobs come through the same Uber driver app.
    UBER_EATS("Uber Eats", Category.FOOD, setOf("com.ubercab.driver")),
    DOORDASH("DoorDash", Category.FOOD, setOf("com.doordash.driverapp")),
    GRUBHUB("Grubhub", Category.FOOD, setOf("com.grubhub.driver")),
    SKIP("SkipTheDishes", Category.FOOD, emptySet()),
    DELIVEROO("Deliveroo", Category.FOOD, setOf("com.deliveroo.driverapp")),
    FANTUAN("Fantuan", Category.FOOD, emptySet()),
    EVA("Eva", Category.TRANSPORT, emptySet()),
    LALAMOVE("Lalamove", Category.PARCEL, setOf("hk.easyvan.app.driver2")),
    SHIPT("Shipt", Category.FOOD, setOf("com.shipt.shopper")),
    INSTACART("Instacart", Category.FOOD, setOf("com.instacart.shopper")),
    ROADIE("Roadie", Category.PARCEL, emptySet()),
    FREENOW("FREENOW", Category.TRANSPORT, setOf("com.mytaxi.driver")),
    HEETCH("Heetch", Category.TRANSPORT, emptySet()),
    YANGO("Yango", Category.TRANSPORT, setOf("ru.yandex.taximeter")),
    GLOVO("Glovo", Category.FOOD, emptySet()),
    GOSHARE("GoShare", Category.PARCEL, emptySet()),
    RAPPI("Rappi", Category.FOOD, setOf("com.rappi.storekeeper")),
    SWIGGY("Swiggy", Category.FOOD, setOf("in.swiggy.deliveryapp")),
    INDRIVE("inDrive", Category.TRANSPORT, setOf("sinet.startup.inDriver")),
    SPARK("Spark", Category.FOOD, setOf("com.walmart.sparkdriver")),
    STUART("Stuart", Category.PARCEL, emptySet()),
    ;

    /** The name shown for the platform (the country screens read it as label). */
    val label: String get() = displayName

    companion object {
        /** The platform an example shows when none is given: the first one. */
        val DEFAULT: Platform get() = entries.first()
    }
}
