/*
 * Immutable bundle of every color token one theme needs, compared by value: 35 long color slots,
 * eight grouped objects (one ServiceSwitchColors, three BannerStyle, four PlanColors) and an
 * isDark flag. All fields are public and final and are set once by the single constructor. equals,
 * hashCode and toString walk the same fields in the same order, comparing longs through s_2.c,
 * folding them into the hash through F_2.e and printing them through s_2.i. Nested groups use
 * their own equals, hashCode and toString. Adding or removing a field therefore means changing the
 * constructor and all three methods together.
 */
package app.ui.theme;

import app.vehicles2.F_2;

import l0.s_2;

/**
 * Declared final, so the instanceof check in equals only ever sees this exact class.
 */
public final class GkColors {
    /**
     * Long slots hold the values that GkPalettes produced through n_2.d; as primitives they are
     * never null.
     */
    public final long background;
    public final long backgroundDeep;
    public final long surface;
    public final long surface2;
    public final long surfaceNav;
    public final long control;
    public final long line;
    public final long lineSoft;
    public final long lineStrong;
    public final long textPrimary;
    public final long textSecondary;
    public final long textTertiary;
    public final long textDisabled;
    public final long statusPaused;
    public final long statusEnRoute;
    public final long statusEnRouteText;
    public final long brand;
    public final long onBrand;
    public final long brandText;
    public final long brandTextStrong;
    public final long brandContainer;
    public final long brandContainerStrong;
    public final long brandBorder;
    public final long brandGradientStart;
    public final long brandGradientEnd;
    /**
     * Nested groups must be non-null. equals and hashCode call methods on them directly and would
     * throw NullPointerException, while toString would print null.
     */
    public final ServiceSwitchColors serviceSwitch;
    public final long human;
    public final long onHuman;
    public final long humanText;
    public final long humanContainer;
    public final long humanBorder;
    public final BannerStyle good;
    public final BannerStyle consider;
    public final BannerStyle bad;
    public final long transport;
    public final long food;
    public final long parcel;
    public final long tools;
    public final long onCategory;
    public final PlanColors planFree;
    public final PlanColors planSolo;
    public final PlanColors planPro;
    public final PlanColors planTrial;
    /**
     * Declared last, but it is passed first to the constructor, checked first in equals and hashed
     * first in hashCode.
     */
    public final boolean isDark;

    /**
     * Parameter order is what the positional calls in GkPalettes rely on: isDark first, then the
     * fields in their declared order. Because 35 parameters share the type long, swapping two of
     * them still compiles and shows up only as a wrong color. No argument is checked here, so a
     * null group is accepted and only fails later in equals or hashCode.
     */
    public GkColors(boolean isDark, long background, long backgroundDeep, long surface, long surface2, long surfaceNav, long control, long line, long lineSoft, long lineStrong, long textPrimary, long textSecondary, long textTertiary, long textDisabled, long statusPaused, long statusEnRoute, long statusEnRouteText, long brand, long onBrand, long brandText, long brandTextStrong, long brandContainer, long brandContainerStrong, long brandBorder, long brandGradientStart, long brandGradientEnd, ServiceSwitchColors serviceSwitch, long human, long onHuman, long humanText, long humanContainer, long humanBorder, BannerStyle good, BannerStyle consider, BannerStyle bad, long transport, long food, long parcel, long tools, long onCategory, PlanColors planFree, PlanColors planSolo, PlanColors planPro, PlanColors planTrial) {
        this.isDark = isDark;
        this.background = background;
        this.backgroundDeep = backgroundDeep;
        this.surface = surface;
        this.surface2 = surface2;
        this.surfaceNav = surfaceNav;
        this.control = control;
        this.line = line;
        this.lineSoft = lineSoft;
        this.lineStrong = lineStrong;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
        this.textDisabled = textDisabled;
        this.statusPaused = statusPaused;
        this.statusEnRoute = statusEnRoute;
        this.statusEnRouteText = statusEnRouteText;
        this.brand = brand;
        this.onBrand = onBrand;
        this.brandText = brandText;
        this.brandTextStrong = brandTextStrong;
        this.brandContainer = brandContainer;
        this.brandContainerStrong = brandContainerStrong;
        this.brandBorder = brandBorder;
        this.brandGradientStart = brandGradientStart;
        this.brandGradientEnd = brandGradientEnd;
        this.serviceSwitch = serviceSwitch;
        this.human = human;
        this.onHuman = onHuman;
        this.humanText = humanText;
        this.humanContainer = humanContainer;
        this.humanBorder = humanBorder;
        this.good = good;
        this.consider = consider;
        this.bad = bad;
        this.transport = transport;
        this.food = food;
        this.parcel = parcel;
        this.tools = tools;
        this.onCategory = onCategory;
        this.planFree = planFree;
        this.planSolo = planSolo;
        this.planPro = planPro;
        this.planTrial = planTrial;
    }

    /**
     * Returns the same value as the public field. Only brandText, textPrimary and textTertiary
     * have such accessors; every other slot is read directly.
     */
    public final long getBrandText() {
        return this.brandText;
    }

    public final long getTextPrimary() {
        return this.textPrimary;
    }

    public final long getTextTertiary() {
        return this.textTertiary;
    }

    /**
     * Stops at the first slot that differs. It checks isDark, then the remaining fields in
     * declaration order, comparing longs through s_2.c and nested groups through their own equals.
     * A null or non-GkColors argument returns false through the instanceof test.
     */
    @Override
    public final boolean equals(Object other) {
        // Same reference: equal without comparing all 44 fields.
        if (this == other) {
            return true;
        }
        if (!(other instanceof GkColors)) {
            return false;
        }

        GkColors otherColors = (GkColors) other;

        // Cheapest check first: a dark and a light palette are told apart here before any color is
        // compared.
        if (this.isDark != otherColors.isDark) {
            return false;
        }
        // Every long slot uses the same s_2.c helper rather than ==, as PlanColors and
        // ServiceSwitchColors do for theirs.
        if (!s_2.c(this.background, otherColors.background)) {
            return false;
        }
        if (!s_2.c(this.backgroundDeep, otherColors.backgroundDeep)) {
            return false;
        }
        if (!s_2.c(this.surface, otherColors.surface)) {
            return false;
        }
        if (!s_2.c(this.surface2, otherColors.surface2)) {
            return false;
        }
        if (!s_2.c(this.surfaceNav, otherColors.surfaceNav)) {
            return false;
        }
        if (!s_2.c(this.control, otherColors.control)) {
            return false;
        }
        if (!s_2.c(this.line, otherColors.line)) {
            return false;
        }
        if (!s_2.c(this.lineSoft, otherColors.lineSoft)) {
            return false;
        }
        if (!s_2.c(this.lineStrong, otherColors.lineStrong)) {
            return false;
        }
        if (!s_2.c(this.textPrimary, otherColors.textPrimary)) {
            return false;
        }
        if (!s_2.c(this.textSecondary, otherColors.textSecondary)) {
            return false;
        }
        if (!s_2.c(this.textTertiary, otherColors.textTertiary)) {
            return false;
        }
        if (!s_2.c(this.textDisabled, otherColors.textDisabled)) {
            return false;
        }
        if (!s_2.c(this.statusPaused, otherColors.statusPaused)) {
            return false;
        }
        if (!s_2.c(this.statusEnRoute, otherColors.statusEnRoute)) {
            return false;
        }
        if (!s_2.c(this.statusEnRouteText, otherColors.statusEnRouteText)) {
            return false;
        }
        if (!s_2.c(this.brand, otherColors.brand)) {
            return false;
        }
        if (!s_2.c(this.onBrand, otherColors.onBrand)) {
            return false;
        }
        if (!s_2.c(this.brandText, otherColors.brandText)) {
            return false;
        }
        if (!s_2.c(this.brandTextStrong, otherColors.brandTextStrong)) {
            return false;
        }
        if (!s_2.c(this.brandContainer, otherColors.brandContainer)) {
            return false;
        }
        if (!s_2.c(this.brandContainerStrong, otherColors.brandContainerStrong)) {
            return false;
        }
        if (!s_2.c(this.brandBorder, otherColors.brandBorder)) {
            return false;
        }
        if (!s_2.c(this.brandGradientStart, otherColors.brandGradientStart)) {
            return false;
        }
        if (!s_2.c(this.brandGradientEnd, otherColors.brandGradientEnd)) {
            return false;
        }
        // Delegates to ServiceSwitchColors.equals, which compares its eight slots the same way.
        if (!this.serviceSwitch.equals(otherColors.serviceSwitch)) {
            return false;
        }
        if (!s_2.c(this.human, otherColors.human)) {
            return false;
        }
        if (!s_2.c(this.onHuman, otherColors.onHuman)) {
            return false;
        }
        if (!s_2.c(this.humanText, otherColors.humanText)) {
            return false;
        }
        if (!s_2.c(this.humanContainer, otherColors.humanContainer)) {
            return false;
        }
        if (!s_2.c(this.humanBorder, otherColors.humanBorder)) {
            return false;
        }
        if (!this.good.equals(otherColors.good)) {
            return false;
        }
        if (!this.consider.equals(otherColors.consider)) {
            return false;
        }
        if (!this.bad.equals(otherColors.bad)) {
            return false;
        }
        if (!s_2.c(this.transport, otherColors.transport)) {
            return false;
        }
        if (!s_2.c(this.food, otherColors.food)) {
            return false;
        }
        if (!s_2.c(this.parcel, otherColors.parcel)) {
            return false;
        }
        if (!s_2.c(this.tools, otherColors.tools)) {
            return false;
        }
        if (!s_2.c(this.onCategory, otherColors.onCategory)) {
            return false;
        }
        // The four plan groups compare through PlanColors.equals, which checks background,
        // foreground and border.
        if (!this.planFree.equals(otherColors.planFree)) {
            return false;
        }
        if (!this.planSolo.equals(otherColors.planSolo)) {
            return false;
        }
        if (!this.planPro.equals(otherColors.planPro)) {
            return false;
        }
        if (!this.planTrial.equals(otherColors.planTrial)) {
            return false;
        }
        // Reached only when all 44 fields match. Since hashCode covers exactly these fields, equal
        // instances always hash alike.
        return true;
    }

    /**
     * Folds every field that equals compares into one int, in the same order as equals. Changing
     * the order would change the hash values but not the equals and hashCode contract.
     */
    @Override
    public final int hashCode() {
        // Seeds with the flag. Boolean.hashCode gives 1231 for true and 1237 for false, so a dark
        // palette starts from 38161 and a light one from 38347 before any color is mixed in.
        int result = Boolean.hashCode(this.isDark) * 31;

        // Each long slot is chained through F_2.e with the running value and the multiplier 31,
        // and each result feeds the next call.
        result = F_2.e(result, 31, this.background);
        result = F_2.e(result, 31, this.backgroundDeep);
        result = F_2.e(result, 31, this.surface);
        result = F_2.e(result, 31, this.surface2);
        result = F_2.e(result, 31, this.surfaceNav);
        result = F_2.e(result, 31, this.control);
        result = F_2.e(result, 31, this.line);
        result = F_2.e(result, 31, this.lineSoft);
        result = F_2.e(result, 31, this.lineStrong);
        result = F_2.e(result, 31, this.textPrimary);
        result = F_2.e(result, 31, this.textSecondary);
        result = F_2.e(result, 31, this.textTertiary);
        result = F_2.e(result, 31, this.textDisabled);
        result = F_2.e(result, 31, this.statusPaused);
        result = F_2.e(result, 31, this.statusEnRoute);
        result = F_2.e(result, 31, this.statusEnRouteText);
        result = F_2.e(result, 31, this.brand);
        result = F_2.e(result, 31, this.onBrand);
        result = F_2.e(result, 31, this.brandText);
        result = F_2.e(result, 31, this.brandTextStrong);
        result = F_2.e(result, 31, this.brandContainer);
        result = F_2.e(result, 31, this.brandContainerStrong);
        result = F_2.e(result, 31, this.brandBorder);
        // brandGradientStart is folded inline as (Long.hashCode(value) + result) * 31 before the
        // F_2.e call for brandGradientEnd. For example, with result 10 and a value whose
        // Long.hashCode is 5, the first argument becomes (5 + 10) * 31 = 465.
        result = F_2.e((Long.hashCode(this.brandGradientStart) + result) * 31, 31, this.brandGradientEnd);
        // Nested groups enter the same way: their own hashCode is added to the running value and
        // multiplied by 31 before the next slot is chained.
        result = F_2.e((this.serviceSwitch.hashCode() + result) * 31, 31, this.human);
        result = F_2.e(result, 31, this.onHuman);
        result = F_2.e(result, 31, this.humanText);
        result = F_2.e(result, 31, this.humanContainer);
        result = F_2.e(result, 31, this.humanBorder);

        // Banner hashes come from BannerStyle.hashCode. consider is added and multiplied like
        // good, and bad is folded into the first argument of the transport call below.
        result = (this.good.hashCode() + result) * 31;
        result = (this.consider.hashCode() + result) * 31;

        result = F_2.e((this.bad.hashCode() + result) * 31, 31, this.transport);
        result = F_2.e(result, 31, this.food);
        result = F_2.e(result, 31, this.parcel);
        result = F_2.e(result, 31, this.tools);
        result = F_2.e(result, 31, this.onCategory);

        // Plan groups are each added and multiplied by 31 in turn. The last one, planTrial, is
        // added without the multiplication, which ends the chain.
        result = (this.planFree.hashCode() + result) * 31;
        result = (this.planSolo.hashCode() + result) * 31;
        result = (this.planPro.hashCode() + result) * 31;
        return this.planTrial.hashCode() + result;
    }

    /**
     * Lists isDark first and then every other field by name in declaration order. Long slots print
     * through s_2.i, and nested groups print through the toString that string concatenation calls
     * implicitly, so a null group would show as null.
     */
    @Override
    public final String toString() {
        return "GkColors(isDark=" + this.isDark
                + ", background=" + s_2.i(background)
                + ", backgroundDeep=" + s_2.i(backgroundDeep)
                + ", surface=" + s_2.i(surface)
                + ", surface2=" + s_2.i(surface2)
                + ", surfaceNav=" + s_2.i(surfaceNav)
                + ", control=" + s_2.i(control)
                + ", line=" + s_2.i(line)
                + ", lineSoft=" + s_2.i(lineSoft)
                + ", lineStrong=" + s_2.i(lineStrong)
                + ", textPrimary=" + s_2.i(textPrimary)
                + ", textSecondary=" + s_2.i(textSecondary)
                + ", textTertiary=" + s_2.i(textTertiary)
                + ", textDisabled=" + s_2.i(textDisabled)
                + ", statusPaused=" + s_2.i(statusPaused)
                + ", statusEnRoute=" + s_2.i(statusEnRoute)
                + ", statusEnRouteText=" + s_2.i(statusEnRouteText)
                + ", brand=" + s_2.i(brand)
                + ", onBrand=" + s_2.i(onBrand)
                + ", brandText=" + s_2.i(brandText)
                + ", brandTextStrong=" + s_2.i(brandTextStrong)
                + ", brandContainer=" + s_2.i(brandContainer)
                + ", brandContainerStrong=" + s_2.i(brandContainerStrong)
                + ", brandBorder=" + s_2.i(brandBorder)
                + ", brandGradientStart=" + s_2.i(brandGradientStart)
                + ", brandGradientEnd=" + s_2.i(brandGradientEnd)
                + ", serviceSwitch=" + this.serviceSwitch
                + ", human=" + s_2.i(human)
                + ", onHuman=" + s_2.i(onHuman)
                + ", humanText=" + s_2.i(humanText)
                + ", humanContainer=" + s_2.i(humanContainer)
                + ", humanBorder=" + s_2.i(humanBorder)
                + ", good=" + this.good
                + ", consider=" + this.consider
                + ", bad=" + this.bad
                + ", transport=" + s_2.i(transport)
                + ", food=" + s_2.i(food)
                + ", parcel=" + s_2.i(parcel)
                + ", tools=" + s_2.i(tools)
                + ", onCategory=" + s_2.i(onCategory)
                + ", planFree=" + this.planFree
                + ", planSolo=" + this.planSolo
                + ", planPro=" + this.planPro
                + ", planTrial=" + this.planTrial + ")";
    }
}
