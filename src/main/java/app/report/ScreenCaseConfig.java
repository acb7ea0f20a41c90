/*
 * Immutable set of seven durations for screen-case handling: dedup window, sent history, retry
 * base and maximum, offer-screen retention, policy TTL and limit window. equals compares only
 * these seven. toString also prints fixed numbers such as automaticPerDay=20 and maxAttempts=8,
 * which are literals in the code and not stored in the object. hashCode mixes the same fixed
 * numbers in first; they are equal for every instance, so they shift each hash but never decide
 * equality.
 */
package app.report;

import java.time.Duration;

public final class ScreenCaseConfig {
    public final Duration dedupWindow;
    public final Duration limitWindow;
    public final Duration offerScreenRetention;
    public final Duration policyTtl;
    public final Duration retryBase;
    public final Duration retryMax;
    public final Duration sentHistory;

    /**
     * Parameters map by position to dedupWindow, sentHistory, retryBase, retryMax,
     * offerScreenRetention, policyTtl and limitWindow, which is not the order the fields are
     * declared in, so callers must follow this parameter order.
     */
    public ScreenCaseConfig(Duration duration, Duration duration2, Duration duration3, Duration duration4, Duration duration5, Duration duration6, Duration duration7) {
        this.dedupWindow = duration;
        this.sentHistory = duration2;
        this.retryBase = duration3;
        this.retryMax = duration4;
        this.offerScreenRetention = duration5;
        this.policyTtl = duration6;
        this.limitWindow = duration7;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenCaseConfig)) {
            return false;
        }
        ScreenCaseConfig screenCaseConfig = (ScreenCaseConfig) obj;
        screenCaseConfig.getClass();
        // Duration.equals compares the stored seconds and nanoseconds, so a duration built from 60
        // seconds equals one built from 1 minute.
        return this.dedupWindow.equals(screenCaseConfig.dedupWindow) && this.sentHistory.equals(screenCaseConfig.sentHistory) && this.retryBase.equals(screenCaseConfig.retryBase) && this.retryMax.equals(screenCaseConfig.retryMax) && this.offerScreenRetention.equals(screenCaseConfig.offerScreenRetention) && this.policyTtl.equals(screenCaseConfig.policyTtl) && this.limitWindow.equals(screenCaseConfig.limitWindow);
    }

    /**
     * The hash is built from the innermost call outward: the constant integers and 180L first,
     * then each duration in constructor order with the constants 8, 10 and 100 in between, and
     * limitWindow's hash is added at the end rather than mixed.
     */
    @Override
    public final int hashCode() {
        // the fixed limits are part of the hash as well
        return this.limitWindow.hashCode() + mixHash(this.policyTtl, mixInt(100, mixHash(this.offerScreenRetention, mixInt(10, mixInt(8, mixHash(this.retryMax, mixHash(this.retryBase, mixHash(this.sentHistory, mixHash(this.dedupWindow, mixLong(mixInt(1000, mixInt(200, mixInt(500, mixInt(40, mixInt(1500, mixInt(10, Integer.hashCode(20) * 31, 31), 31), 31), 31), 31), 31), 31, 180L), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    // One step of a data-class hashCode as R8 outlined it: (acc + hash of value) * factor.
    private static int mixInt(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    private static int mixLong(int acc, int factor, long value) {
        return (acc + Long.hashCode(value)) * factor;
    }

    private static int mixHash(Duration value, int acc, int factor) {
        return (acc + value.hashCode()) * factor;
    }

    @Override
    public final String toString() {
        // Every number printed here except the seven durations is the same for every instance.
        return "ScreenCaseConfig(automaticPerDay=20, reportsPerDay=10, maxNodes=1500, maxDepth=40, maxTextLength=500, maxAttributeLength=200, maxCommentLength=1000, retentionDays=180, dedupWindow=" + this.dedupWindow + ", sentHistory=" + this.sentHistory + ", retryBase=" + this.retryBase + ", retryMax=" + this.retryMax + ", maxAttempts=8, uploadBatch=10, offerScreenRetention=" + this.offerScreenRetention + ", offerScreenMax=100, policyTtl=" + this.policyTtl + ", limitWindow=" + this.limitWindow + ")";
    }
}
