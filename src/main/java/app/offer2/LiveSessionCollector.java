/*
 * Kind 0 stores each emitted value, cast to Boolean, in the service's silent field. Any other kind
 * ignores the value and checks the AnimateStepCoroutine held by stateHolder. Both kinds return the
 * unit value without suspending.
 */
package app.offer2;

import com.zenrobex.app.service.LiveSessionService;

/** Collector lambdas for {@link LiveSessionService}, selected by {@code kind}. */
public final class LiveSessionCollector implements o6.i_2 {
	public final int kind;
	public final LiveSessionService service;

	public LiveSessionCollector(LiveSessionService service, int kind) {
		this.kind = kind;
		this.service = service;
	}

	@Override
	public final Object g(Object value, Q5.c_2 completion) {
		M5.E_2 unit = M5.E_2.a;
		LiveSessionService service = this.service;

		switch(this.kind) {
			case 0:
				service.silent = (Boolean) value;
				return unit;
			default: {
				int unused = LiveSessionService.INITIAL_FLAGS;
				// stateHolder must hold an AnimateStepCoroutine, or this cast throws
				// ClassCastException.
				AnimateStepCoroutine loop = (AnimateStepCoroutine) service.stateHolder.getValue();
				// Restart the loop when it is enabled but its job is missing or no longer active.
				if (loop.enabled) {
					l6.e0_2 job = loop.job;
					if (job == null || !job.g()) {
						loop.start();
					}
				}
				return unit;
			}
		}
	}
}
