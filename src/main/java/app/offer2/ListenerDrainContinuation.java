/*
 * On resume, k stores the value, sets the sign bit of label and calls the static confirmEarnings
 * with the service, null and this frame. The state, flow, item, iterator and current fields belong
 * to this frame.
 */
package app.offer2;

import com.zenrobex.app.service.OfferReaderService;

import java.util.Iterator;

/** Continuation frame for {@link OfferReaderService#confirmEarnings}. */
public final class ListenerDrainContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public EarningsSeen state;
	public kotlinx.coroutines.sync.Mutex flow;
	public Object item;
	public Iterator iterator;
	public Object current;
	public Object result;
	public int label;
	public final OfferReaderService service;

	public ListenerDrainContinuation(OfferReaderService service, kotlin.coroutines.Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.service.confirmEarnings(null, this);
	}
}
