/*
 * On resume, k stores the value, sets the sign bit of label and calls read on owner with this
 * frame instead of fresh arguments.
 */
package app.coroutines;

public final class ListenContinuation extends S5.c_2 {
	public EventReadContinuation helper;
	public Object result;
	public int label;
	public final EventReadContinuation owner;

	public ListenContinuation(EventReadContinuation owner, S5.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object k(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.owner.read(this);
	}
}
