/*
 * Value object holding the eight colors of one switch group: the two track ends, knob, icon,
 * title, subtitle and two waves. Instances are compared, hashed and printed field by field in
 * constructor order, with longs going through s_2.c, F_2.e and s_2.i. Because hashCode uses
 * exactly the slots equals compares, equal instances always share a hash.
 */
package app.ui.theme;

import app.vehicles2.F_2;

import l0.s_2;

public final class ServiceSwitchColors {
    /**
     * Field declaration order differs from the constructor's; equals, hashCode and toString all
     * follow the constructor order, starting with trackStart.
     */
    public final long trackEnd;
    public final long title;
    public final long knob;
    public final long icon;
    public final long subtitle;
    public final long wave;
    public final long secondWave;
    public final long trackStart;

    /**
     * Takes eight longs by position, so swapping two arguments still compiles and only yields a
     * wrong color. GkPalettes passes them in this order.
     */
    public ServiceSwitchColors(long trackStart, long trackEnd, long knob, long icon, long title, long subtitle, long wave, long secondWave) {
        this.trackStart = trackStart;
        this.trackEnd = trackEnd;
        this.knob = knob;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.wave = wave;
        this.secondWave = secondWave;
    }

    /**
     * Returns false for null or another type through the instanceof test; otherwise it returns
     * false at the first slot that s_2.c reports as different.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServiceSwitchColors)) {
            return false;
        }

        ServiceSwitchColors otherColors = (ServiceSwitchColors) other;
        long otherTrackStart = otherColors.trackStart;

        if (!s_2.c(this.trackStart, otherTrackStart)) {
            return false;
        }

        if (!s_2.c(this.trackEnd, otherColors.trackEnd)) {
            return false;
        }

        if (!s_2.c(this.knob, otherColors.knob)) {
            return false;
        }

        if (!s_2.c(this.icon, otherColors.icon)) {
            return false;
        }

        if (!s_2.c(this.title, otherColors.title)) {
            return false;
        }

        if (!s_2.c(this.subtitle, otherColors.subtitle)) {
            return false;
        }

        if (!s_2.c(this.wave, otherColors.wave)) {
            return false;
        }

        if (!s_2.c(this.secondWave, otherColors.secondWave)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from Long.hashCode(trackStart) * 31, chains the next six slots through F_2.e with
        // 31, and adds Long.hashCode(secondWave) last without multiplying. A trackStart hashing to
        // 2 starts the chain at 62.
        int x = Long.hashCode(this.trackStart) * 31;

        int trackEndHash = F_2.e(x, 31, this.trackEnd);
        int knobHash = F_2.e(trackEndHash, 31, this.knob);
        int iconHash = F_2.e(knobHash, 31, this.icon);
        int titleHash = F_2.e(iconHash, 31, this.title);
        int subtitleHash = F_2.e(titleHash, 31, this.subtitle);
        int waveHash = F_2.e(subtitleHash, 31, this.wave);
        return Long.hashCode(this.secondWave) + waveHash;
    }

    /**
     * Formats all eight slots through s_2.i first, then joins them in constructor order.
     */
    @Override
    public final String toString() {
        String trackStartStr = s_2.i(this.trackStart);
        String trackEndStr = s_2.i(this.trackEnd);
        String knobStr = s_2.i(this.knob);
        String iconStr = s_2.i(this.icon);
        String titleStr = s_2.i(this.title);
        String subtitleStr = s_2.i(this.subtitle);
        String waveStr = s_2.i(this.wave);
        String secondWaveStr = s_2.i(this.secondWave);
        return "ServiceSwitchColors(trackStart=" + trackStartStr
                + ", trackEnd=" + trackEndStr
                + ", knob=" + knobStr
                + ", icon=" + iconStr
                + ", title=" + titleStr
                + ", subtitle=" + subtitleStr
                + ", wave=" + waveStr
                + ", secondWave=" + secondWaveStr + ")";
    }
}
