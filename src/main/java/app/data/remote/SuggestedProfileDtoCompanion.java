/*
 * serializer() hands out the shared SuggestedProfileDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class SuggestedProfileDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return SuggestedProfileDtoSerializer.INSTANCE;
    }
}
