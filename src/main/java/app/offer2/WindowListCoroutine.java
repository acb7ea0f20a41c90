/*
 * invoke builds a fresh instance for the given completion through create and runs its
 * invokeSuspend with the unit value. invokeSuspend returns scanner.getWindowInfos, which is the
 * kind 1 list of WindowSummary values.
 */
package app.offer2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Coroutine body that returns the scanner's window summaries. */
public final class WindowListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final WindowScanner scanner;

	public WindowListCoroutine(WindowScanner scanner, Continuation completion) {
		super(2, completion);
		this.scanner = scanner;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new WindowListCoroutine(this.scanner, completion);
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		return ((WindowListCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object data) {
		Object scanned = IntrinsicsKt.getCOROUTINE_SUSPENDED();
		ResultKt.throwOnFailure(data);
		return scanner.getWindowInfos();
	}
}
