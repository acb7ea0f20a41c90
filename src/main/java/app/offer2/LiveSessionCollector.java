/*
 * Kind 0 stores each emitted value, cast to Boolean, in the service's silent field. Any other kind
 * ignores the value and checks the AnimateStepCoroutine held by stateHolder. Both kinds return the
 * unit value without suspending.
 */
package app.offer2;

import com.zenrobex.app.service.LiveSessionService;

/** Collector lambdas for {@link LiveSessionService}, selected by {@code kind}. */
public final class LiveSessionCollector implements kotlinx.coroutines.flow.FlowCollector<Object> {
	public final int kind;
	public final LiveSessionService service;

	public LiveSessionCollector(LiveSessionService service, int kind) {
		this.kind = kind;
		this.service = service;
	}

	@Override
	public final Object emit(Object value, kotlin.coroutines.Continuation<? super kotlin.Unit> completion) {
		kotlin.Unit unit = kotlin.Unit.INSTANCE;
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
					kotlinx.coroutines.Job job = loop.job;
					if (job == null || !job.isActive()) {
						loop.start();
					}
				}
				return unit;
			}
		}
	}
}
