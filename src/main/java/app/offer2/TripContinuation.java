/*
 * On resume, k stores the value, sets the sign bit of label and calls g on the repository with
 * null and this frame.
 */
package app.offer2;

import app.repository.Repository;

public final class TripContinuation extends S5.c_2 {
	public Object result;
	public int label;
	public final Repository repository;

	public TripContinuation(Repository repository, Q5.c_2 completion) {
		super(completion);
		this.repository = repository;
	}

	@Override
	public final Object k(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.repository.g(null, this);
	}
}
