/*
 * Flow whose a builds a flow for a given context, capacity and suspend mode.
 */
package p6;

public interface w_2 extends kotlinx.coroutines.flow.Flow {
    kotlinx.coroutines.flow.Flow a(kotlin.coroutines.CoroutineContext coroutineContext, int capacity, int suspendMode);
}
