/*
 * On resume, k stores the value, sets the sign bit of label and calls fetch with a null mode and
 * this frame. The helper, mode and state fields belong to this frame.
 */
package app.coroutines;

import e2.M;

/** Continuation of {@link DatabaseAccess#fetch}. */
public final class FetchContinuation extends S5.c_2 {
	public DatabaseAccess helper;
	public M mode;
	public DismissalWriteContinuation state;
	public Object result;
	public int label;
	public final DatabaseAccess owner;

	public FetchContinuation(DatabaseAccess owner, S5.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object k(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.owner.fetch((M) null, this);
	}
}
