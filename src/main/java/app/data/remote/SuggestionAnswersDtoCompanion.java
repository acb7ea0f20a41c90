/*
 * serializer() hands out the shared SuggestionAnswersDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class SuggestionAnswersDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return SuggestionAnswersDtoSerializer.INSTANCE;
    }
}
