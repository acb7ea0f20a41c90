/*
 * Options holding an enabled flag and an account name, both read once from a CaptureItem and then
 * fixed. DEFAULT comes from a CaptureItem whose enabled is set to false and whose accountName is
 * left untouched. equals and hashCode cover the same three slots: a constant null, then enabled
 * and accountName. Because they cover the same slots, they agree.
 */
package app.auth;

import app.runtime.CaptureItem;

import options.ApiOptions;

import util.BubblePosition;

import java.util.Arrays;

public final class AuthOptions implements ApiOptions {
    public static final AuthOptions DEFAULT;
    public final String accountName;
    public final boolean enabled;

    static {
        CaptureItem captureItem = new CaptureItem();
        captureItem.enabled = Boolean.FALSE;
        DEFAULT = new AuthOptions(captureItem);
    }

    public AuthOptions(CaptureItem captureItem) {
        // Unboxes the value, so a CaptureItem whose enabled is still null makes this constructor
        // throw NullPointerException; the static block sets enabled before constructing DEFAULT.
        this.enabled = ((Boolean) captureItem.enabled).booleanValue();
        this.accountName = (String) captureItem.accountName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AuthOptions)) {
            return false;
        }
        AuthOptions authOptions = (AuthOptions) obj;
        authOptions.getClass();
        return BubblePosition.equal(null, null) && this.enabled == authOptions.enabled && BubblePosition.equal(this.accountName, authOptions.accountName);
    }

    @Override
    public final int hashCode() {
        // The leading null is the same for every instance and matches the null pair that equals
        // compares.
        return Arrays.hashCode(new Object[]{null, Boolean.valueOf(this.enabled), this.accountName});
    }
}
