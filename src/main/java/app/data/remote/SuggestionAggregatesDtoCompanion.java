/*
 * serializer() hands out the shared SuggestionAggregatesDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class SuggestionAggregatesDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return SuggestionAggregatesDtoSerializer.INSTANCE;
    }
}
