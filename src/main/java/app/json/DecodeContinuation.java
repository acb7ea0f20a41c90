package app.json;

import app.continuation.Completion;
import app.continuation.ContextualContinuation;
import app.core.Cursor;

import java.util.LinkedHashMap;

/**
 * Holds the decoder's local values across a suspension so GpsState.decodeObject can continue
 * decoding where it paused.
 */
public final class DecodeContinuation extends ContextualContinuation {
    public GpsState decoder;
    public LinkedHashMap fields;
    public Cursor cursor;
    public String key;
    public Object result;
    public int state;
    public final GpsState owner;

    public DecodeContinuation(GpsState owner, Completion completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object resumeStep(Object result) {
        this.result = result;
        // Flag the state as resumed before re-entering the decoder.
        this.state |= Integer.MIN_VALUE;
        // Re-enters decodeObject with this continuation, which carries the saved decoder, fields,
        // cursor, key, result and state; the second argument is null on resume.
        return GpsState.decodeObject(owner, null, this);
    }
}
