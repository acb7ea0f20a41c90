/*
 * Builds a fixed list of seven country settings once, at class initialization, keeping the array
 * order.
 */
package app.offers;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class CountryList {
    public static final List<CountrySettings> countries;

    static {
        CountrySettings[] settings = new CountrySettings[7];
        CountryStatus open = CountryStatus.OPEN;
        DistanceUnit km = DistanceUnit.KM;
        // CA and US are OPEN and the other five are SOON; only US uses miles, all others
        // kilometres, and every entry passes null and 24 as its last two arguments.
        settings[0] = new CountrySettings(Country.CA, open, km);
        settings[1] = new CountrySettings(Country.US, open, DistanceUnit.MI);
        CountryStatus soon = CountryStatus.SOON;
        settings[2] = new CountrySettings(Country.FR, soon, km);
        settings[3] = new CountrySettings(Country.MX, soon, km);
        settings[4] = new CountrySettings(Country.MA, soon, km);
        settings[5] = new CountrySettings(Country.IN, soon, km);
        settings[6] = new CountrySettings(Country.SN, soon, km);
        countries = CollectionsKt.listOf(settings);
    }
}
