/*
 * Immutable bundle of eight feature flags and two integer limits, compared and hashed field by
 * field. Two instances built from the same arguments are therefore interchangeable, for example as
 * map keys or in equality checks. The constructor stores its arguments as given, with no range
 * checks, so zero or negative limits are accepted.
 */
package app.offers;


/**
 * Feature switches and limits.
 */
public final class Capabilities {
    public final boolean autoMode;
    public final boolean profiles;
    public final boolean zones;
    public final boolean switching;
    public final boolean taxExport;
    public final boolean mileageLog;
    public final boolean fullHistory;
    /**
     * The limits are plain ints, and nothing here rejects zero or negative values, so callers
     * decide what those mean.
     */
    public final int maxPlatforms;
    public final int maxCategories;
    public final boolean profileSuggestionsAi;

    public Capabilities(
            boolean autoMode,
            boolean profiles,
            boolean zones,
            boolean switching,
            boolean taxExport,
            boolean mileageLog,
            boolean fullHistory,
            int maxPlatforms,
            int maxCategories,
            boolean profileSuggestionsAi) {
        this.autoMode = autoMode;
        this.profiles = profiles;
        this.zones = zones;
        this.switching = switching;
        this.taxExport = taxExport;
        this.mileageLog = mileageLog;
        this.fullHistory = fullHistory;
        this.maxPlatforms = maxPlatforms;
        this.maxCategories = maxCategories;
        this.profileSuggestionsAi = profileSuggestionsAi;
    }

    @Override
    public String toString() {
        return "Capabilities(autoMode=" + autoMode + ", profiles=" + profiles
                + ", zones=" + zones + ", switching=" + switching
                + ", taxExport=" + taxExport + ", mileageLog=" + mileageLog
                + ", fullHistory=" + fullHistory + ", maxPlatforms="
                + maxPlatforms + ", maxCategories=" + maxCategories
                + ", profileSuggestionsAi=" + profileSuggestionsAi + ")";
    }

    @Override
    public int hashCode() {
        // Starts from autoMode's hash times 31 and folds in the next six flags through
        // HashUtils.addBoolean with multiplier 31, in declaration order. The two limits follow
        // through addInt, and the last flag's hash is added without a further multiply. Every
        // field that equals compares feeds into the hash, so equal objects hash alike.
        int flags = ((((((Boolean.hashCode(autoMode) * 31 + Boolean.hashCode(profiles)) * 31
                + Boolean.hashCode(zones)) * 31 + Boolean.hashCode(switching)) * 31 + Boolean.hashCode(taxExport)) * 31
                + Boolean.hashCode(mileageLog)) * 31 + Boolean.hashCode(fullHistory)) * 31;
        int withPlatforms = (flags + Integer.hashCode(maxPlatforms)) * 31;
        int withCategories = (withPlatforms + Integer.hashCode(maxCategories)) * 31;
        return Boolean.hashCode(profileSuggestionsAi) + withCategories;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Capabilities)) {
            return false;
        }
        Capabilities c = (Capabilities) other;
        // Fields are compared in declaration order, and the first difference ends the check.
        if (autoMode != c.autoMode) return false;
        if (profiles != c.profiles) return false;
        if (zones != c.zones) return false;
        if (switching != c.switching) return false;
        if (taxExport != c.taxExport) return false;
        if (mileageLog != c.mileageLog) return false;
        if (fullHistory != c.fullHistory) return false;
        if (maxPlatforms != c.maxPlatforms) return false;
        if (maxCategories != c.maxCategories) return false;
        if (profileSuggestionsAi != c.profileSuggestionsAi) return false;
        return true;
    }
}
