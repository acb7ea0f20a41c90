package app.json;

import kotlinx.serialization.json.internal.JsonException;

/**
 * Encoding exception that carries only a message, with no cause attached.
 */
public class SerializationError extends JsonException {
    public SerializationError(String message) {
        super(message);
    }
}
