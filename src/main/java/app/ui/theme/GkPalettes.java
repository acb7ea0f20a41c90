/*
 * Builds the app's two fixed color palettes and one typeface object once, in a static initializer,
 * and exposes them as public constants. Each palette is a single positional GkColors constructor
 * call with 44 arguments: an isDark flag, then 43 color slots that are either raw literals passed
 * through n_2.d or grouped objects (one ServiceSwitchColors, three BannerStyle, four PlanColors).
 * Every argument is positional, so the order must track the GkColors constructor exactly. Where
 * two neighbouring slots are both longs, a shifted argument still compiles and quietly moves a
 * color into the wrong role.
 */
package app.ui.theme;

import S.V0_2;

import app.icons.h0_2;

import l0.n_2;

/**
 * Abstract, so it cannot be instantiated itself; it only holds the static constants below, which
 * are assigned together the first time any of them is read.
 */
public abstract class GkPalettes {
    public static final GkColors darkColors;
    /**
     * Assigned only in the static block, and every GkColors field is final, so this shared
     * instance cannot be changed through its own fields after class initialization.
     */
    public static final GkColors lightColors;
    /**
     * Created in the same static block as the palettes from a new h0_2 given 22, so it exists for
     * as long as the class is loaded.
     */
    public static final V0_2 typefaces;

    static {
        // Arguments follow the GkColors constructor: isDark, background through brandGradientEnd,
        // the ServiceSwitchColors group, the five human slots, the good, consider and bad banners,
        // the five category slots, then planFree, planSolo, planPro and planTrial. Many literals
        // repeat an earlier slot instead of referring to it. For example, planPro repeats the
        // brand literal as its background and border and the onBrand literal as its foreground,
        // and tools equals brand. Changing brand therefore means editing every copy by hand.
        darkColors = new GkColors(
                true,
                n_2.d(4278848528L),
                n_2.d(4278585098L),
                n_2.d(4279375132L),
                n_2.d(4279901735L),
                n_2.d(4279111702L),
                n_2.d(4280691510L),
                n_2.d(4280691510L),
                n_2.d(4280033321L),
                n_2.d(4282007372L),
                n_2.d(4294112504L),
                n_2.d(4290298060L),
                n_2.d(4288324530L),
                n_2.d(4285232003L),
                n_2.d(4284113008L),
                n_2.d(4281909718L),
                n_2.d(4286569706L),
                n_2.d(4287331583L),
                n_2.d(4278848528L),
                n_2.d(4291346687L),
                n_2.d(4293189887L),
                n_2.d(4280031296L),
                n_2.d(4280951897L),
                n_2.d(4283057024L),
                n_2.d(4280556888L),
                n_2.d(4279899968L),
                new ServiceSwitchColors(
                        n_2.d(4280951897L),
                        n_2.d(4279899968L),
                        n_2.d(4287331583L),
                        n_2.d(4278848528L),
                        n_2.d(4294112504L),
                        n_2.d(4290298060L),
                        n_2.d(4287331583L),
                        n_2.d(4291346687L)
                ),
                n_2.d(4281909718L),
                n_2.d(4278848528L),
                n_2.d(4288664540L),
                n_2.d(4279181862L),
                n_2.d(4280244835L),
                new BannerStyle(
                        n_2.d(4281324154L),
                        n_2.d(4278591759L),
                        n_2.d(4284212634L),
                        n_2.c(607113850)
                ),
                new BannerStyle(
                        n_2.d(4294948391L),
                        n_2.d(4281015296L),
                        n_2.d(4294953308L),
                        n_2.c(620738087)
                ),
                new BannerStyle(
                        n_2.d(4294924895L),
                        n_2.d(4280944135L),
                        n_2.d(4294937230L),
                        n_2.c(620714591)
                ),
                n_2.d(4283207167L),
                n_2.d(4292111328L),
                n_2.d(4281909718L),
                n_2.d(4287331583L),
                n_2.d(4278848528L),
                new PlanColors(
                        n_2.d(4279901735L),
                        n_2.d(4290298060L),
                        n_2.d(4281217856L)
                ),
                new PlanColors(
                        n_2.d(4280165440L),
                        n_2.d(4289316095L),
                        n_2.d(4281548922L)
                ),
                new PlanColors(
                        n_2.d(4287331583L),
                        n_2.d(4278848528L),
                        n_2.d(4287331583L)
                ),
                new PlanColors(
                        n_2.d(4280951897L),
                        n_2.d(4293189887L),
                        n_2.d(4283057024L)
                )
        );
        // Light palette, with the same argument order as the dark one and isDark false. Its good,
        // consider and bad banners differ from the dark ones only in their third value. It also
        // reuses the dark literals unchanged for statusEnRoute, human, onHuman, transport, food,
        // parcel and onCategory, so edits to those shared slots must be made in both calls. Inside
        // each BannerStyle the fourth value goes through n_2.c with an int literal, while every
        // other slot goes through n_2.d with a long.
        lightColors = new GkColors(
                false,
                n_2.d(4294243832L),
                n_2.d(4293520368L),
                n_2.d(4294967295L),
                n_2.d(4294046454L),
                n_2.d(4294967295L),
                n_2.d(4293322990L),
                n_2.d(4292731368L),
                n_2.d(4293454832L),
                n_2.d(4291284182L),
                n_2.d(4279111959L),
                n_2.d(4282007888L),
                n_2.d(4283587435L),
                n_2.d(4288324530L),
                n_2.d(4288916152L),
                n_2.d(4281909718L),
                n_2.d(4278939261L),
                n_2.d(4284173280L),
                n_2.d(4294967295L),
                n_2.d(4283055056L),
                n_2.d(4280950671L),
                n_2.d(4293716479L),
                n_2.d(4293189887L),
                n_2.d(4290359551L),
                n_2.d(4293189887L),
                n_2.d(4293716479L),
                new ServiceSwitchColors(
                        n_2.d(4284173280L),
                        n_2.d(4282791879L),
                        n_2.d(4294967295L),
                        n_2.d(4284173280L),
                        n_2.d(4294967295L),
                        n_2.d(4293189887L),
                        n_2.d(4294967295L),
                        n_2.d(2801795071L)
                ),
                n_2.d(4281909718L),
                n_2.d(4278848528L),
                n_2.d(4278939261L),
                n_2.d(4293129977L),
                n_2.d(4289257191L),
                new BannerStyle(
                        n_2.d(4281324154L),
                        n_2.d(4278591759L),
                        n_2.d(4279204419L),
                        n_2.c(607113850)
                ),
                new BannerStyle(
                        n_2.d(4294948391L),
                        n_2.d(4281015296L),
                        n_2.d(4287255296L),
                        n_2.c(620738087)
                ),
                new BannerStyle(
                        n_2.d(4294924895L),
                        n_2.d(4280944135L),
                        n_2.d(4290782764L),
                        n_2.c(620714591)
                ),
                n_2.d(4283207167L),
                n_2.d(4292111328L),
                n_2.d(4281909718L),
                n_2.d(4284173280L),
                n_2.d(4278848528L),
                new PlanColors(
                        n_2.d(4294046454L),
                        n_2.d(4282007888L),
                        n_2.d(4292731368L)
                ),
                new PlanColors(
                        n_2.d(4293127423L),
                        n_2.d(4281028528L),
                        n_2.d(4290366975L)
                ),
                new PlanColors(
                        n_2.d(4284173280L),
                        n_2.d(4294967295L),
                        n_2.d(4284173280L)
                ),
                new PlanColors(
                        n_2.d(4293189887L),
                        n_2.d(4280950671L),
                        n_2.d(4290359551L)
                )
        );
        typefaces = new V0_2(new h0_2(22));
    }
}
