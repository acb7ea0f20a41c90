/*
 * On resume, k stores the value, sets the sign bit of label and calls a with a null name, a null
 * callback and this frame. The name, callback and state fields belong to this frame.
 */
package app.coroutines;

/** Continuation of {@link DatabaseAccess#a}. */
public final class SaveContinuation extends S5.c_2 {
	public DatabaseAccess helper;
	public String name;
	public a6.c_2 callback;
	public DismissalWriteContinuation state;
	public Object result;
	public int label;
	public final DatabaseAccess owner;

	public SaveContinuation(DatabaseAccess owner, S5.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object k(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.owner.a((String) null, (a6.c_2) null, this);
	}
}
