/*
 * serializer() hands out the shared ReferralResponseSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class ReferralResponseCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return ReferralResponseSerializer.INSTANCE;
    }
}
