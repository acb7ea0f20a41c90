/*
 * serializer() hands out the shared ReferralResponseSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class ReferralResponseCompanion {
    public v6.a_2 serializer() {
        return ReferralResponseSerializer.INSTANCE;
    }
}
