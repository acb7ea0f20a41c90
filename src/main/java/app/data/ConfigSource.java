/*
 * Declares four config operations; all but getSyncPolicy take a continuation last, and
 * DefaultConfigSource is one implementation.
 */
package app.data;

import Q5.Continuation;
import S5.ContinuationImpl;

/**
 * Source of the app's configuration: fetching it, its sync policy, emitting it
 * and applying updates to it.
 */
public interface ConfigSource {
    o6.h_2 getSyncPolicy();
    Object fetchConfig(ContinuationImpl c);
    Object applyUpdate(AppState update, Continuation c);
    Object emitState(a6.c_2 sink, ContinuationImpl c);
}
