/*
 * A closable runner whose runInTransaction takes a one-shot flag, the work and a continuation.
 */
package app.coroutines;

public interface TransactionRunner extends AutoCloseable {

	Object runInTransaction(
			boolean oneShot,
			kotlin.jvm.functions.Function2 work,
			kotlin.coroutines.Continuation continuation
	);

}
