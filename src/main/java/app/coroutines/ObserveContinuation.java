/*
 * On resume, k stores the value, sets the sign bit of label and calls g on owner with null and
 * this frame.
 */
package app.coroutines;

public final class ObserveContinuation extends S5.c_2 {
	public Object result;
	public int label;
	public o6.i_2 collector;
	public final a2.y_2 owner;

	public ObserveContinuation(a2.y_2 owner, Q5.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object k(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.owner.g(null, this);
	}
}
