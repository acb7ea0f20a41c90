/*
 * Holds data-layer settings whose equality rests on plansCacheTtl alone, while hashCode and
 * toString also carry the fixed numbers 7, 200, 366, 200 and 30.
 */
package app.data;

import java.time.Duration;

/**
 * Data-layer settings. Only the plans cache TTL is configurable; the other
 * values are fixed.
 */
public final class DataConfig {
    // The fixed values toString and hashCode carry, under the names toString gives them.
    public final int freeHistoryDays = 7;
    public final int historyMaxRows = 200;
    public final Duration plansCacheTtl;
    public final int syncDays = 366;
    public final int syncBatchSize = 200;
    public final int suggestionWindowDays = 30;

    public DataConfig(Duration plansCacheTtl) {
        this.plansCacheTtl = plansCacheTtl;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof DataConfig) {
            DataConfig other = (DataConfig) o;
            // plansCacheTtl is dereferenced here, so it needs to be non-null; the fixed values
            // never differ, so this one check decides equality.
            if (plansCacheTtl.equals(other.plansCacheTtl)) {
                return true;
            }
        }
        return false;
    }

    /** Hash over all fields, the fixed ones included, in declaration order. */
    @Override
    public final int hashCode() {
        // Integer.hashCode(7) is 7, so the seed starts at 7*31=217 with 200 combined in;
        // plansCacheTtl, 366 and 200 follow, and 30 is added last without further mixing.
        // Each step is (acc + hash(value)) * 31, the data-class hash step the outlined helpers did.
        int hash = (Integer.hashCode(7) * 31 + Integer.hashCode(200)) * 31;
        int tail = (((hash + plansCacheTtl.hashCode()) * 31 + Integer.hashCode(366)) * 31 + Integer.hashCode(200)) * 31;
        return Integer.hashCode(30) + tail;
    }

    @Override
    public final String toString() {
        // These literals must stay in step with the constants used in hashCode.
        return "DataConfig(freeHistoryDays=7, historyMaxRows=200, plansCacheTtl=" + plansCacheTtl
                + ", syncDays=366, syncBatchSize=200, suggestionWindowDays=30)";
    }
}
