/*
 * Flow whose a builds a flow for a given context, capacity and suspend mode.
 */
package p6;

public interface w_2 extends o6.h_2 {
    o6.h_2 a(Q5.h_2 coroutineContext, int capacity, int suspendMode);
}
