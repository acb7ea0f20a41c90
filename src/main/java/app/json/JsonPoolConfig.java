/*
 * Computes one pool size at class initialization from a system property.
 */
package app.json;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

// Pool size read from the "kotlinx.serialization.json.pool.size" system property;
// falls back to 2097152 when the property is missing or cannot be read as a number.
public abstract class JsonPoolConfig {
    public static final int poolSize;

    static {
        Object parsed;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            if (property != null) {
                parsed = StringsKt.toIntOrNull(property);
            } else {
                parsed = null;
            }
        } catch (Throwable t) {
            // Any Throwable, such as a SecurityException from reading the property, becomes a
            // Failure instead of aborting class initialization.
            parsed = ResultKt.createFailure(t);
        }
        // parsed is an Integer, null or a Failure, and the last two both fall back to the default,
        // so "4096" yields 4096 while "abc" does not.
        Integer size = (Integer) (!(parsed instanceof Failure) ? parsed : null);
        poolSize = size != null ? size.intValue() : 2097152;
    }
}
