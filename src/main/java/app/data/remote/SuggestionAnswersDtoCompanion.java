/*
 * serializer() hands out the shared SuggestionAnswersDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class SuggestionAnswersDtoCompanion {
    public v6.a_2 serializer() {
        return SuggestionAnswersDtoSerializer.INSTANCE;
    }
}
