/*
 * Value type holding three durations for the support UI: poll interval, banner duration and ticket
 * draft timeout. equals compares only these three. hashCode and toString also include the fixed
 * values 4000, false and 2000, which are not stored, so those values can never make two configs
 * differ.
 */
package app.support2;

import java.time.Duration;

public final class SupportUiConfig {
    public final Duration bannerDuration;
    public final Duration pollInterval;
    public final Duration ticketDraftTimeout;

    public SupportUiConfig(Duration duration, Duration duration2, Duration duration3) {
        this.pollInterval = duration;
        this.bannerDuration = duration2;
        this.ticketDraftTimeout = duration3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SupportUiConfig)) {
            return false;
        }
        SupportUiConfig supportUiConfig = (SupportUiConfig) obj;
        return this.pollInterval.equals(supportUiConfig.pollInterval) && this.bannerDuration.equals(supportUiConfig.bannerDuration) && this.ticketDraftTimeout.equals(supportUiConfig.ticketDraftTimeout);
    }

    public final int hashCode() {
        int hashCode = this.pollInterval.hashCode() * 31;
        // The hash is built in a fixed order. pollInterval is multiplied by 31, then
        // bannerDuration, the constant 4000, the flag false and ticketDraftTimeout are mixed in
        // turn with multiplier 31, so reordering the steps changes every hash value.
        int f = mixBoolean(mixInt(4000, mixHash(this.bannerDuration, hashCode, 31), 31), 31, false);
        // Integer.hashCode(2000) is simply 2000, added after the last mix.
        return Integer.hashCode(2000) + mixHash(this.ticketDraftTimeout, f, 31);
    }

    // The data-class hash steps the outlined helpers did: (acc + hash(value)) * factor.
    private static int mixInt(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    private static int mixBoolean(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    private static int mixHash(Duration value, int acc, int factor) {
        return (acc + value.hashCode()) * factor;
    }

    public final String toString() {
        Duration duration = this.pollInterval;
        Duration duration2 = this.bannerDuration;
        Duration duration3 = this.ticketDraftTimeout;
        StringBuilder sb = new StringBuilder("SupportUiConfig(pollInterval=");
        sb.append(duration);
        sb.append(", bannerDuration=");
        sb.append(duration2);
        // These three settings are text constants, identical for every instance.
        sb.append(", messageMaxLength=4000, attachmentsEnabled=false, ticketDraftTimeout=");
        sb.append(duration3);
        sb.append(", ticketMessageMaxLength=2000)");
        return sb.toString();
    }
}
