/*
 * On resume, k stores the value, sets the sign bit of label and calls toggle with false and this
 * frame. The helper, state and flag fields belong to this frame.
 */
package app.coroutines;

/** Continuation of {@link DatabaseAccess#toggle}. */
public final class ToggleContinuation extends S5.c_2 {
	public DatabaseAccess helper;
	public DismissalWriteContinuation state;
	public boolean flag;
	public Object result;
	public int label;
	public final DatabaseAccess owner;

	public ToggleContinuation(DatabaseAccess owner, S5.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object k(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.owner.toggle(false, this);
	}
}
