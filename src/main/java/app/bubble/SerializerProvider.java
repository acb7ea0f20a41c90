/*
 * Returns the HorizontalSide serializer, which the Lazy builds on first request and then reuses.
 */
package app.bubble;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class SerializerProvider {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) HorizontalSide.serializerLazy).getValue();
    }
}
