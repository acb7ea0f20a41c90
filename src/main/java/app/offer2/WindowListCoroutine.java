/*
 * invoke builds a fresh instance for the given completion through a and runs its k with the unit
 * value. k returns scanner.getWindowInfos, which is the kind 1 list of WindowSummary values.
 */
package app.offer2;

/** Coroutine body that returns the scanner's window summaries. */
public final class WindowListCoroutine extends S5.i_2 implements a6.e_2 {
	public final WindowScanner scanner;

	public WindowListCoroutine(WindowScanner scanner, Q5.c_2 completion) {
		super(2, completion);
		this.scanner = scanner;
	}

	@Override
	public final Q5.c_2 a(Q5.c_2 completion, Object value) {
		return new WindowListCoroutine(this.scanner, completion);
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		return ((WindowListCoroutine) a((Q5.c_2) p2, p1)).k(M5.E_2.a);
	}

	@Override
	public final Object k(Object data) {
		Object scanned = R5.a_2.COROUTINE_SUSPENDED;
		H4.b6_2.c(data);
		return scanner.getWindowInfos();
	}
}
