/*
 * On resume, k stores the value, sets the sign bit of label and calls load with two nulls and this
 * frame. The first, second and index fields belong to this frame.
 */
package app.coroutines;

/** Continuation of {@link DatabaseAccess#load}. */
public final class LoadContinuation extends S5.c_2 {
	public Object first;
	public Object second;
	public int index;
	public Object result;
	public int label;
	public final DatabaseAccess owner;

	public LoadContinuation(DatabaseAccess owner, S5.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object k(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.owner.load(null, null, this);
	}
}
