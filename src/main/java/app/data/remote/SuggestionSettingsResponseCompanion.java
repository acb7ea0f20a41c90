/*
 * serializer() hands out the shared SuggestionSettingsResponseSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class SuggestionSettingsResponseCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return SuggestionSettingsResponseSerializer.INSTANCE;
    }
}
