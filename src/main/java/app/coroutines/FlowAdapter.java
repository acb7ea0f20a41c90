/*
 * Both kinds return COROUTINE_SUSPENDED unchanged when the inner call suspends, and the unit value
 * otherwise, so callers see either suspension or completion.
 */
package app.coroutines;

import e2.E_2;

import o6.L;
import o6.M;

/** Flow over [upstream]: kind 0 collects it through a wrapping collector, kind 1 combines it
 *  with a second flow. */
public final class FlowAdapter implements o6.h_2 {
	public final int kind;
	public final o6.h_2 upstream;
	public final Object other;
	public final M5.e_2 transform;

	public FlowAdapter(o6.h_2 upstream, E_2 other, a6.c_2 transform) {
		this.kind = 0;
		this.upstream = upstream;
		this.other = other;
		this.transform = transform;
	}

	/**
	 * The a6.f_2 argument is cast to S5.i_2 here, so any other implementation fails with
	 * ClassCastException at construction.
	 */
	public FlowAdapter(o6.h_2 upstream, o6.h_2 other, a6.f_2 transform) {
		this.kind = 1;
		this.upstream = upstream;
		this.other = other;
		this.transform = (S5.i_2) transform;
	}

	@Override
	public final Object b(o6.i_2 collector, Q5.c_2 completion) {
		Object unit = M5.E_2.a;
		M5.e_2 transform = this.transform;
		Object other = this.other;
		o6.h_2 upstream = this.upstream;

		switch (this.kind) {
			case 0: {
				a6.c_2 mapper = (a6.c_2) transform;
				E_2 source = (E_2) other;
				// Kind 0 wraps the downstream collector, the E_2 source and the mapper, with the
				// constant 1, in an a2.y_2, and lets upstream emit into that wrapper.
				Object result = upstream.b(new a2.y_2(collector, source, mapper, 1), completion);
				return result == R5.a_2.COROUTINE_SUSPENDED ? result : unit;
			}
			default: {
				// Kind 1 passes both flows, upstream first, to p6.c_2.a together with the M.f
				// factory and the block wrapped in an L.
				o6.h_2[] flows = {upstream, (o6.h_2) other};
				M factory = M.f;
				S5.i_2 block = (S5.i_2) transform;
				Object result = p6.c_2.a(completion, factory, new L((a6.f_2) block, null), collector, flows);
				return result == R5.a_2.COROUTINE_SUSPENDED ? result : unit;
			}
		}
	}
}
