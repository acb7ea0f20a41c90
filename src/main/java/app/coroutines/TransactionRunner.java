/*
 * A closable runner whose runInTransaction takes a one-shot flag, the work and a continuation.
 */
package app.coroutines;

public interface TransactionRunner extends AutoCloseable {

	Object runInTransaction(
			boolean oneShot,
			a6.e_2 work,
			S5.c_2 continuation
	);

}
