package app.json;

import app.serial.EncodingException;

/**
 * Encoding exception that carries only a message, with no cause attached.
 */
public class SerializationError extends EncodingException {
    public SerializationError(String message) {
        super(message);
    }
}
