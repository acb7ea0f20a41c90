/*
 * Shared singleton whose inherited queue is set before INSTANCE is published, so readers of
 * INSTANCE always see it set.
 */
package app.json;

import app.collections.ArrayQueue;

public final class JsonDefaults extends DefaultsBase {
    public static final JsonDefaults INSTANCE;

    static {
        JsonDefaults instance = new JsonDefaults();
        instance.queue = new ArrayQueue();
        INSTANCE = instance;
    }
}
