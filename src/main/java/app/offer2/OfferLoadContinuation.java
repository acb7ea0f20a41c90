/*
 * On resume, k stores the value, sets the sign bit of label and calls the static
 * handleReadingEvent with the service, two nulls and this frame. The state, first, second,
 * platform and tag fields belong to this frame.
 */
package app.offer2;

import app.offers.Platform;
import com.zenrobex.app.service.OfferReaderService;

/** Continuation frame for {@link OfferReaderService#handleReadingEvent}. */
public final class OfferLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public ParseFailed state;
	public Object first;
	public Object second;
	public Platform platform;
	public String tag;
	public Object result;
	public int label;
	public final OfferReaderService service;

	public OfferLoadContinuation(OfferReaderService service, kotlin.coroutines.Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.service.handleReadingEvent((String)null, null, this);
	}
}
