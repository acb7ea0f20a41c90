/*
 * Immutable snapshot of a support screen's title, body, mode, limit and settings. copy builds a
 * new snapshot from an existing one: title and body always come from the source, and each of the
 * other three fields comes from either the source or the supplied argument.
 */
package app.support2;

import app.data.remote.SupportConfigDto;

public final class SupportState {
    public final String body;
    public final SupportMode mode;
    public final SupportConfigDto settings;
    public final String title;
    public final int limit;

    public SupportState(String str, String str2, SupportMode supportMode, int i, SupportConfigDto supportConfigDto) {
        this.title = str;
        this.body = str2;
        this.mode = supportMode;
        this.limit = i;
        this.settings = supportConfigDto;
    }

    // Each bit set in i2 keeps the matching field of supportState instead of the given value.
    public static SupportState copy(SupportState supportState, SupportMode supportMode, int i, SupportConfigDto supportConfigDto, int i2) {
        // Title and body have no flag bit, so copy can never replace them.
        String str = supportState.title;
        String str2 = supportState.body;
        // Example: i2 = 5 sets bits 1 and 4, so mode and settings come from supportState while
        // limit takes i.
        SupportMode mode = (i2 & 1) != 0 ? supportState.mode : supportMode;
        int i3 = (i2 & 2) != 0 ? supportState.limit : i;
        SupportConfigDto supportConfig = (i2 & 4) != 0 ? supportState.settings : supportConfigDto;
        return new SupportState(str, str2, mode, i3, supportConfig);
    }
}
