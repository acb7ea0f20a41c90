/*
 * serializer() hands out the shared RegisterRequestSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class RegisterRequestCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return RegisterRequestSerializer.INSTANCE;
    }
}
