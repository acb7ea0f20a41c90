/*
 * Produces one of many unrelated values on demand, chosen by the integer fixed at construction.
 * Case 0 assembles an array of 18 string-keyed icon pairs. Cases 1 through 22 return preset
 * objects, results of S.b_2.s applied to false, null or an empty string, or reflective Method
 * handles looked up on SQLiteDatabase and a related type. Any other index returns a theme object.
 * Several icons are built only while their static slot is still null and are then stored there, so
 * later calls from any instance reuse the stored object instead of rebuilding it.
 */
package app.icons;

import B3.DistanceUnit;
import G4.c4_2;
import G4.z4_2;
import H4.N5_2;
import H4.S5_2;
import H4.f5_2;
import H4.t5_2;
import H4.v5_2;
import app.ui.theme.ConsentTheme;
import app.ui.theme.GkPalettes;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.lang.reflect.Method;

/**
 * Each instance carries one selector, so a single class can serve as many separate a6.a_2
 * callbacks. The selector is read on every invoke and never changes after construction.
 */
public final class IconListProvider implements a6.a_2 {
    /**
     * Selects the branch in invoke. Values 0 to 22 have their own branches, and every other value,
     * including negatives, falls to the default.
     */
    public final int index;

    /**
     * No range check is done here. An out-of-range index is accepted and only shows up later as
     * the default branch's result.
     */
    public IconListProvider(int index) {
        this.index = index;
    }

    /**
     * Does its work on every call. Case 0 allocates a new array and new pairs each time, although
     * the icons inside them come from static slots once those have been filled.
     */
    @Override
    public final Object invoke() {
        // Starts null so that cases 7 and 8 return null whenever their reflective lookup throws or
        // a precondition is missing. No other case reads or writes it.
        Method method = null;
        switch (index) {
            case 0:
                {
                    // Pairs taken straight from BannerIconsKt need no building here and hold
                    // whatever value that class has when this line runs. They end up at positions
                    // 0 and 2 to 8, with wb_sunny at position 1.
                    M5.m_2 nightsStayField = new M5.m_2("nights_stay", BannerIconsKt.nightsStay);
                    // Lazily cached icon: the static slot is read first, and the outline is built
                    // only when the slot is null. The result is then written back, so after the
                    // first store every later call skips the whole build.
                    r0.e_2 sunnyIcon = S5_2.a;
                    if (sunnyIcon == null) {
                        // The builder gets the icon's name string and four 24.0F size values. The
                        // absolute coordinates passed below, such as 6.76 and 4.84 in the first
                        // path call, stay within that 24-unit range.
                        r0.d_2 builder = new r0.d_2("Outlined.WbSunny", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultTint = r0.G_2.a;
                        l0.N brush = new l0.N(l0.s_2.b);
                        B2.p_2 path = C.o_2.w(6.76F, 4.84F, -1.8F, -1.79F);
                        C.o_2.z(path, -1.41F, 1.41F, 1.79F, 1.79F);
                        C.o_2.x(path, 1.0F, 10.5F, 3.0F, 2.0F);
                        path.f(1.0F, 12.5F);
                        path.a();
                        path.h(11.0F, 0.55F);
                        path.e(2.0F);
                        path.f(13.0F, 3.5F);
                        path.e(-2.0F);
                        path.a();
                        path.h(19.04F, 3.045F);
                        path.g(1.408F, 1.407F);
                        C.o_2.z(path, -1.79F, 1.79F, -1.407F, -1.408F);
                        path.h(17.24F, 18.16F);
                        path.g(1.79F, 1.8F);
                        C.o_2.z(path, 1.41F, -1.41F, -1.8F, -1.79F);
                        C.o_2.x(path, 20.0F, 10.5F, 3.0F, 2.0F);
                        path.e(-3.0F);
                        path.a();
                        path.h(12.0F, 5.5F);
                        path.c(-3.31F, 0.0F, -6.0F, 2.69F, -6.0F, 6.0F);
                        path.k(2.69F, 6.0F, 6.0F, 6.0F);
                        path.k(6.0F, -2.69F, 6.0F, -6.0F);
                        path.k(-2.69F, -6.0F, -6.0F, -6.0F);
                        path.a();
                        path.h(12.0F, 15.5F);
                        path.c(-2.21F, 0.0F, -4.0F, -1.79F, -4.0F, -4.0F);
                        path.k(1.79F, -4.0F, 4.0F, -4.0F);
                        path.k(4.0F, 1.79F, 4.0F, 4.0F);
                        path.k(-1.79F, 4.0F, -4.0F, 4.0F);
                        path.a();
                        path.h(11.0F, 19.5F);
                        path.e(2.0F);
                        path.m(2.95F);
                        path.e(-2.0F);
                        path.a();
                        path.h(3.55F, 18.54F);
                        path.g(1.41F, 1.41F);
                        C.o_2.z(path, 1.79F, -1.8F, -1.41F, -1.41F);
                        // The finished path data and the brush are handed to the builder together.
                        // Every path step above must already have run at this point, or the stored
                        // outline would be incomplete.
                        r0.d_2.a(builder, path.a, brush);
                        // builder.b() is called only after the path has been added. It yields the
                        // object that is both cached and used for the wb_sunny pair.
                        sunnyIcon = builder.b();
                        // Writing to the static slot is what lets the null check on the next call
                        // skip the entire build.
                        S5_2.a = sunnyIcon;
                    }
                    // The pair key is a lowercase identifier that differs from the builder's name
                    // string. Any code that matches on the key sees wb_sunny, not
                    // Outlined.WbSunny.
                    M5.m_2 wbSunnyField = new M5.m_2("wb_sunny", sunnyIcon);
                    M5.m_2 weekendField = new M5.m_2("weekend", BannerIconsKt.weekend);
                    M5.m_2 flightField = new M5.m_2("flight", BannerIconsKt.flight);
                    M5.m_2 localTaxiField = new M5.m_2("local_taxi", BannerIconsKt.localTaxi);
                    M5.m_2 restaurantField = new M5.m_2("restaurant", BannerIconsKt.restaurant);
                    M5.m_2 inventoryField = new M5.m_2("inventory_2", BannerIconsKt.inventory2);
                    M5.m_2 boltField = new M5.m_2("bolt", BannerIconsKt.bolt);
                    M5.m_2 savingsField = new M5.m_2("savings", BannerIconsKt.savings);
                    // Second cached icon, kept in H4.s0_2.a. It follows the same check, build and
                    // store sequence as the sun icon, and its pair goes in at position 9 under
                    // location_city.
                    r0.e_2 cityIcon = H4.s0_2.a;
                    if (cityIcon == null) {
                        r0.d_2 builder = new r0.d_2("Outlined.LocationCity", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultTint = r0.G_2.a;
                        l0.N brush = new l0.N(l0.s_2.b);
                        B2.p_2 path = C.o_2.f(15.0F, 11.0F, 15.0F, 5.0F);
                        path.g(-3.0F, -3.0F);
                        path.g(-3.0F, 3.0F);
                        path.m(2.0F);
                        path.f(3.0F, 7.0F);
                        path.m(14.0F);
                        path.e(18.0F);
                        path.f(21.0F, 11.0F);
                        path.e(-6.0F);
                        path.a();
                        path.h(7.0F, 19.0F);
                        path.f(5.0F, 19.0F);
                        path.m(-2.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.a();
                        path.h(7.0F, 15.0F);
                        path.f(5.0F, 15.0F);
                        path.m(-2.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.a();
                        path.h(7.0F, 11.0F);
                        path.f(5.0F, 11.0F);
                        path.f(5.0F, 9.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.a();
                        C.o_2.x(path, 13.0F, 19.0F, -2.0F, -2.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.a();
                        path.h(13.0F, 15.0F);
                        path.e(-2.0F);
                        path.m(-2.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.a();
                        path.h(13.0F, 11.0F);
                        path.e(-2.0F);
                        path.f(11.0F, 9.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.a();
                        path.h(13.0F, 7.0F);
                        path.e(-2.0F);
                        path.f(11.0F, 5.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.a();
                        C.o_2.x(path, 19.0F, 19.0F, -2.0F, -2.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.a();
                        path.h(19.0F, 15.0F);
                        path.e(-2.0F);
                        path.m(-2.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.a();
                        r0.d_2.a(builder, path.a, brush);
                        cityIcon = builder.b();
                        H4.s0_2.a = cityIcon;
                    }
                    M5.m_2 locationCityField = new M5.m_2("location_city", cityIcon);
                    // School icon cached in f5_2.a. It is built once and reused afterwards, and it
                    // is paired under school at position 10 of the final array.
                    r0.e_2 schoolIcon = f5_2.a;
                    if (schoolIcon == null) {
                        r0.d_2 builder = new r0.d_2("Outlined.School", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultTint = r0.G_2.a;
                        l0.N brush = new l0.N(l0.s_2.b);
                        B2.p_2 path = C.o_2.f(12.0F, 3.0F, 1.0F, 9.0F);
                        path.g(4.0F, 2.18F);
                        path.m(6.0F);
                        path.f(12.0F, 21.0F);
                        path.g(7.0F, -3.82F);
                        path.m(-6.0F);
                        path.g(2.0F, -1.09F);
                        path.f(21.0F, 17.0F);
                        path.e(2.0F);
                        C.o_2.t(path, 23.0F, 9.0F, 12.0F, 3.0F);
                        path.h(18.82F, 9.0F);
                        path.f(12.0F, 12.72F);
                        path.f(5.18F, 9.0F);
                        C.o_2.t(path, 12.0F, 5.28F, 18.82F, 9.0F);
                        path.h(17.0F, 15.99F);
                        path.g(-5.0F, 2.73F);
                        path.g(-5.0F, -2.73F);
                        path.m(-3.72F);
                        path.f(12.0F, 15.0F);
                        path.g(5.0F, -2.73F);
                        path.m(3.72F);
                        path.a();
                        r0.d_2.a(builder, path.a, brush);
                        schoolIcon = builder.b();
                        f5_2.a = schoolIcon;
                    }
                    M5.m_2 schoolField = new M5.m_2("school", schoolIcon);
                    // Hospital icon cached in H4.p0_2.a and paired as local_hospital at position
                    // 11. If that slot is ever null again, the next call simply rebuilds the icon
                    // and stores it.
                    r0.e_2 hospitalIcon = H4.p0_2.a;
                    if (hospitalIcon == null) {
                        r0.d_2 builder = new r0.d_2("Outlined.LocalHospital", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultTint = r0.G_2.a;
                        l0.N brush = new l0.N(l0.s_2.b);
                        B2.p_2 path = C.o_2.f(19.0F, 3.0F, 5.0F, 3.0F);
                        path.c(-1.1F, 0.0F, -1.99F, 0.9F, -1.99F, 2.0F);
                        path.f(3.0F, 19.0F);
                        path.c(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                        path.e(14.0F);
                        path.c(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        path.f(21.0F, 5.0F);
                        path.c(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                        path.a();
                        path.h(19.0F, 19.0F);
                        path.f(5.0F, 19.0F);
                        path.f(5.0F, 5.0F);
                        path.e(14.0F);
                        path.m(14.0F);
                        path.a();
                        C.o_2.x(path, 10.5F, 17.0F, 3.0F, -3.5F);
                        path.f(17.0F, 13.5F);
                        path.m(-3.0F);
                        path.e(-3.5F);
                        path.f(13.5F, 7.0F);
                        path.e(-3.0F);
                        path.m(3.5F);
                        path.f(7.0F, 10.5F);
                        path.m(3.0F);
                        path.e(3.5F);
                        path.a();
                        r0.d_2.a(builder, path.a, brush);
                        hospitalIcon = builder.b();
                        H4.p0_2.a = hospitalIcon;
                    }
                    M5.m_2 localHospitalField = new M5.m_2("local_hospital", hospitalIcon);
                    // Stadium icon in t5_2.a, key stadium, position 12. Its path object is created
                    // with new B2.p_2(), and every step is then added by explicit calls.
                    r0.e_2 stadiumIcon = t5_2.a;
                    if (stadiumIcon == null) {
                        r0.d_2 builder = new r0.d_2("Outlined.Stadium", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultTint = r0.G_2.a;
                        l0.N brush = new l0.N(l0.s_2.b);
                        B2.p_2 path = new B2.p_2();
                        path.h(7.0F, 5.0F);
                        path.f(3.0F, 7.0F);
                        path.l(3.0F);
                        path.f(7.0F, 5.0F);
                        path.a();
                        path.h(18.0F, 3.0F);
                        path.m(4.0F);
                        C.o_2.y(path, 4.0F, -2.0F, 18.0F, 3.0F);
                        path.h(11.0F, 2.0F);
                        path.m(4.0F);
                        C.o_2.y(path, 4.0F, -2.0F, 11.0F, 2.0F);
                        path.h(13.0F, 18.0F);
                        path.e(-2.0F);
                        path.g(0.0F, 4.0F);
                        path.c(-5.05F, -0.15F, -9.0F, -1.44F, -9.0F, -3.0F);
                        path.m(-9.0F);
                        path.c(0.0F, -1.66F, 4.48F, -3.0F, 10.0F, -3.0F);
                        path.k(10.0F, 1.34F, 10.0F, 3.0F);
                        path.m(9.0F);
                        path.c(0.0F, 1.56F, -3.95F, 2.85F, -9.0F, 3.0F);
                        path.f(13.0F, 18.0F);
                        path.a();
                        path.h(5.0F, 10.04F);
                        path.b(6.38F, 10.53F, 8.77F, 11.0F, 12.0F, 11.0F);
                        path.k(5.62F, -0.47F, 7.0F, -0.96F);
                        path.b(19.0F, 9.86F, 16.22F, 9.0F, 12.0F, 9.0F);
                        path.j(5.0F, 9.86F, 5.0F, 10.04F);
                        path.a();
                        path.h(20.0F, 11.8F);
                        path.c(-1.82F, 0.73F, -4.73F, 1.2F, -8.0F, 1.2F);
                        path.k(-6.18F, -0.47F, -8.0F, -1.2F);
                        path.m(6.78F);
                        path.c(0.61F, 0.41F, 2.36F, 1.01F, 5.0F, 1.28F);
                        path.l(16.0F);
                        path.e(6.0F);
                        path.m(3.86F);
                        path.c(2.64F, -0.27F, 4.39F, -0.87F, 5.0F, -1.28F);
                        path.l(11.8F);
                        path.a();
                        r0.d_2.a(builder, path.a, brush);
                        stadiumIcon = builder.b();
                        t5_2.a = stadiumIcon;
                    }
                    M5.m_2 stadiumField = new M5.m_2("stadium", stadiumIcon);
                    // AcUnit icon in c4_2.a, key ac_unit, position 13. It is built with the same
                    // name-plus-four-sizes builder call as the other icons.
                    r0.e_2 acUnitIcon = c4_2.a;
                    if (acUnitIcon == null) {
                        r0.d_2 builder = new r0.d_2("Outlined.AcUnit", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultTint = r0.G_2.a;
                        l0.N brush = new l0.N(l0.s_2.b);
                        B2.p_2 path = new B2.p_2();
                        path.h(22.0F, 11.0F);
                        path.e(-4.17F);
                        path.g(3.24F, -3.24F);
                        path.g(-1.41F, -1.42F);
                        path.f(15.0F, 11.0F);
                        path.e(-2.0F);
                        path.l(9.0F);
                        path.g(4.66F, -4.66F);
                        path.g(-1.42F, -1.41F);
                        path.f(13.0F, 6.17F);
                        path.l(2.0F);
                        path.e(-2.0F);
                        path.m(4.17F);
                        path.f(7.76F, 2.93F);
                        path.f(6.34F, 4.34F);
                        path.f(11.0F, 9.0F);
                        path.m(2.0F);
                        path.d(9.0F);
                        path.f(4.34F, 6.34F);
                        path.f(2.93F, 7.76F);
                        path.f(6.17F, 11.0F);
                        path.d(2.0F);
                        path.m(2.0F);
                        path.e(4.17F);
                        path.g(-3.24F, 3.24F);
                        path.g(1.41F, 1.42F);
                        path.f(9.0F, 13.0F);
                        path.e(2.0F);
                        path.m(2.0F);
                        path.g(-4.66F, 4.66F);
                        path.g(1.42F, 1.41F);
                        path.f(11.0F, 17.83F);
                        path.l(22.0F);
                        path.e(2.0F);
                        path.m(-4.17F);
                        path.g(3.24F, 3.24F);
                        path.g(1.42F, -1.41F);
                        path.f(13.0F, 15.0F);
                        path.m(-2.0F);
                        path.e(2.0F);
                        path.g(4.66F, 4.66F);
                        path.g(1.41F, -1.42F);
                        path.f(17.83F, 13.0F);
                        path.d(22.0F);
                        path.m(-2.0F);
                        path.a();
                        r0.d_2.a(builder, path.a, brush);
                        acUnitIcon = builder.b();
                        c4_2.a = acUnitIcon;
                    }
                    M5.m_2 acUnitField = new M5.m_2("ac_unit", acUnitIcon);
                    // Umbrella icon in N5_2.a, key umbrella, position 14. It is built and stored
                    // only when the slot is null, like the others.
                    r0.e_2 umbrellaIcon = N5_2.a;
                    if (umbrellaIcon == null) {
                        r0.d_2 builder = new r0.d_2("Outlined.Umbrella", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultTint = r0.G_2.a;
                        l0.N brush = new l0.N(l0.s_2.b);
                        B2.p_2 path = new B2.p_2();
                        path.h(14.5F, 6.92F);
                        path.f(13.0F, 5.77F);
                        path.l(3.88F);
                        path.l(3.4F);
                        path.c(0.0F, -0.26F, 0.22F, -0.48F, 0.5F, -0.48F);
                        path.c(0.28F, 0.0F, 0.5F, 0.21F, 0.5F, 0.48F);
                        path.l(4.0F);
                        path.e(2.0F);
                        path.l(3.4F);
                        path.b(16.0F, 2.07F, 14.88F, 1.0F, 13.5F, 1.0F);
                        path.b(12.12F, 1.0F, 11.0F, 2.07F, 11.0F, 3.4F);
                        path.m(0.48F);
                        path.m(1.89F);
                        path.f(9.5F, 6.92F);
                        path.f(6.0F, 6.07F);
                        path.g(5.05F, 15.25F);
                        path.b(11.2F, 21.77F, 11.6F, 22.0F, 12.0F, 22.0F);
                        path.k(0.8F, -0.23F, 0.95F, -0.69F);
                        C.o_2.t(path, 18.0F, 6.07F, 14.5F, 6.92F);
                        path.h(13.28F, 8.5F);
                        path.g(0.76F, 0.58F);
                        path.g(0.92F, -0.23F);
                        path.f(13.0F, 14.8F);
                        path.l(8.29F);
                        path.f(13.28F, 8.5F);
                        path.a();
                        path.h(9.96F, 9.09F);
                        path.g(0.76F, -0.58F);
                        path.f(11.0F, 8.29F);
                        path.m(6.51F);
                        C.o_2.t(path, 9.03F, 8.86F, 9.96F, 9.09F);
                        r0.d_2.a(builder, path.a, brush);
                        umbrellaIcon = builder.b();
                        N5_2.a = umbrellaIcon;
                    }
                    M5.m_2 umbrellaField = new M5.m_2("umbrella", umbrellaIcon);
                    // Coffee icon in z4_2.a, key coffee, position 15. The cache check, build,
                    // hand-off to the builder and store follow the same order as above.
                    r0.e_2 coffeeIcon = z4_2.a;
                    if (coffeeIcon == null) {
                        r0.d_2 builder = new r0.d_2("Outlined.Coffee", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultTint = r0.G_2.a;
                        l0.N brush = new l0.N(l0.s_2.b);
                        B2.p_2 path = new B2.p_2();
                        path.h(18.5F, 3.0F);
                        path.d(6.0F);
                        path.b(4.9F, 3.0F, 4.0F, 3.9F, 4.0F, 5.0F);
                        path.m(5.71F);
                        path.c(0.0F, 3.83F, 2.95F, 7.18F, 6.78F, 7.29F);
                        path.c(3.96F, 0.12F, 7.22F, -3.06F, 7.22F, -7.0F);
                        path.m(-1.0F);
                        path.e(0.5F);
                        path.c(1.93F, 0.0F, 3.5F, -1.57F, 3.5F, -3.5F);
                        path.j(20.43F, 3.0F, 18.5F, 3.0F);
                        path.a();
                        path.h(16.0F, 5.0F);
                        path.m(3.0F);
                        path.d(6.0F);
                        path.l(5.0F);
                        path.d(16.0F);
                        path.a();
                        path.h(16.0F, 10.0F);
                        path.m(1.0F);
                        path.c(0.0F, 2.76F, -2.24F, 5.0F, -5.0F, 5.0F);
                        path.k(-5.0F, -2.24F, -5.0F, -5.0F);
                        path.m(-1.0F);
                        path.h(18.5F, 8.0F);
                        path.d(18.0F);
                        path.l(5.0F);
                        path.e(0.5F);
                        path.b(19.33F, 5.0F, 20.0F, 5.67F, 20.0F, 6.5F);
                        path.j(19.33F, 8.0F, 18.5F, 8.0F);
                        path.a();
                        path.h(4.0F, 19.0F);
                        path.e(16.0F);
                        path.m(2.0F);
                        path.d(4.0F);
                        path.l(19.0F);
                        path.a();
                        r0.d_2.a(builder, path.a, brush);
                        coffeeIcon = builder.b();
                        z4_2.a = coffeeIcon;
                    }
                    M5.m_2 coffeeField = new M5.m_2("coffee", coffeeIcon);
                    // Star outline cached in v5_2.a. It is built before the array exists, but its
                    // pair is only created after the array has been allocated.
                    r0.e_2 starIcon = v5_2.a;
                    if (starIcon == null) {
                        r0.d_2 builder = new r0.d_2("Outlined.StarOutline", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultTint = r0.G_2.a;
                        l0.N brush = new l0.N(l0.s_2.b);
                        B2.p_2 path = C.o_2.w(22.0F, 9.24F, -7.19F, -0.62F);
                        path.f(12.0F, 2.0F);
                        path.f(9.19F, 8.63F);
                        path.f(2.0F, 9.24F);
                        path.g(5.46F, 4.73F);
                        path.f(5.82F, 21.0F);
                        path.f(12.0F, 17.27F);
                        path.f(18.18F, 21.0F);
                        C.o_2.y(path, -1.63F, -7.03F, 22.0F, 9.24F);
                        path.h(12.0F, 15.4F);
                        path.g(-3.76F, 2.27F);
                        path.g(1.0F, -4.28F);
                        path.g(-3.32F, -2.88F);
                        path.g(4.38F, -0.38F);
                        path.f(12.0F, 6.1F);
                        path.g(1.71F, 4.04F);
                        path.g(4.38F, 0.38F);
                        path.g(-3.32F, 2.88F);
                        C.o_2.y(path, 1.0F, 4.28F, 12.0F, 15.4F);
                        r0.d_2.a(builder, path.a, brush);
                        starIcon = builder.b();
                        v5_2.a = starIcon;
                    }
                    // The length 18 must equal the number of slots filled below. Positions fix the
                    // order, from nights_stay at 0 to tune at 17, so adding an icon means growing
                    // the array and shifting every later index.
                    M5.m_2[] fields = new M5.m_2[18];
                    fields[0] = nightsStayField;
                    fields[1] = wbSunnyField;
                    fields[2] = weekendField;
                    // The star pair uses the outline built under the name Outlined.StarOutline,
                    // but its key is just star. Both this pair and tuneField are created before
                    // slots 16 and 17 are assigned, so no slot is left null.
                    M5.m_2 starField = new M5.m_2("star", starIcon);
                    M5.m_2 tuneField = new M5.m_2("tune", BannerIconsKt.tune);
                    fields[3] = flightField;
                    fields[4] = localTaxiField;
                    fields[5] = restaurantField;
                    fields[6] = inventoryField;
                    fields[7] = boltField;
                    fields[8] = savingsField;
                    fields[9] = locationCityField;
                    fields[10] = schoolField;
                    fields[11] = localHospitalField;
                    fields[12] = stadiumField;
                    fields[13] = acUnitField;
                    fields[14] = umbrellaField;
                    fields[15] = coffeeField;
                    fields[16] = starField;
                    fields[17] = tuneField;
                    // Every slot holds a pair by this point. The filled array is passed to
                    // N5.D_2.f, and its result becomes the value of case 0.
                    return N5.D_2.f(fields);
                }
            case 1:
                {
                    float size = OfferCardKt.iconSize;
                    return M5.E_2.a;
                }
            case 2:
                // Cases 2 to 20, apart from 7 and 8, each hand a fixed seed to S.b_2.s and return
                // the result. The seed is false for 2, 6, 9, 10, 15, 16, 17, 19 and 20, null for 3
                // and 18, and an empty string for 4, 5 and 11 to 14. Each index must stay paired
                // with the seed type its caller expects.
                return S.b_2.s(Boolean.FALSE);
            case 3:
                // Null seed, shared only with case 18. These are the only two indexes whose seed
                // carries no value at all.
                return S.b_2.s(null);
            case 4:
                return S.b_2.s("");
            case 5:
                return S.b_2.s("");
            case 6:
                return S.b_2.s(Boolean.FALSE);
            case 7:
                // Hidden SQLiteDatabase.getThreadSession(), made accessible; null if unavailable.
                try {
                    // A null parameter-type array is treated by getDeclaredMethod as an empty one,
                    // so this looks up the zero-argument method. getDeclaredMethod sees only
                    // methods declared on SQLiteDatabase itself, not inherited ones.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    // setAccessible runs before the assignment. If it throws, the field method
                    // stays null, and a Method that could not be opened is never returned.
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable ignored) {}
                // Null on any failure, including a missing method or a refused access change,
                // because the catch above swallows every Throwable.
                return method;
            case 8:
                // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) on the session type; null if unavailable.
                try {
                    // The value of q2.c_2.i is cast to M5.i_2, and its getValue() result is cast
                    // to Method. A ClassCastException from either cast is caught below and leaves
                    // method null.
                    Method threadSessionMethod = (Method) ((M5.i_2) q2.c_2.i).getValue();
                    if (threadSessionMethod != null) {
                        // The class to search comes from the return type of that Method.
                        // beginTransaction is therefore looked up on whatever type that method
                        // returns, not on SQLiteDatabase.
                        Class ownerType = threadSessionMethod.getReturnType();
                        if (ownerType != null) {
                            // getDeclaredMethod matches the exact parameter sequence int,
                            // SQLiteTransactionListener, int, CancellationSignal. Reordering the
                            // entries, or using Integer.class in place of int.class, makes the
                            // lookup throw and the case return null.
                            Class[] paramTypes = new Class[4];
                            // The chained assignment stores int.class in slot 0 and also keeps it
                            // in intClass for reuse at slot 2.
                            Class intClass = paramTypes[0] = int.class;
                            paramTypes[1] = SQLiteTransactionListener.class;
                            paramTypes[2] = intClass;
                            paramTypes[3] = CancellationSignal.class;
                            // A NoSuchMethodException thrown here is caught below, and method
                            // keeps its null starting value.
                            method = ownerType.getDeclaredMethod("beginTransaction", paramTypes);
                        }
                    }
                } catch (Throwable ignored) {}
                // Null when the source value is null, when its return type has no matching method,
                // or when any step throws.
                return method;
            case 9:
                return S.b_2.s(Boolean.FALSE);
            case 10:
                return S.b_2.s(Boolean.FALSE);
            case 11:
                return S.b_2.s("");
            case 12:
                return S.b_2.s("");
            case 13:
                return S.b_2.s("");
            case 14:
                return S.b_2.s("");
            case 15:
                return S.b_2.s(Boolean.FALSE);
            case 16:
                return S.b_2.s(Boolean.FALSE);
            case 17:
                return S.b_2.s(Boolean.FALSE);
            case 18:
                return S.b_2.s(null);
            case 19:
                return S.b_2.s(Boolean.FALSE);
            case 20:
                return S.b_2.s(Boolean.FALSE);
            case 21:
                // Cases 21 and 22 return static values directly, with none of the S.b_2.s wrapping
                // used by the seeded cases.
                return DistanceUnit.KM;
            case 22:
                return GkPalettes.darkColors;
            default:
                // Reached for every index outside 0 to 22, so a mistyped selector returns
                // ConsentTheme.theme instead of failing.
                return ConsentTheme.theme;
        }
    }
}
