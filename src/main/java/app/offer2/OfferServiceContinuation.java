/*
 * On resume, invokeSuspend stores the value, sets the sign bit of label and calls
 * the service's handleOfferVerdict with a null string and this frame. The first and second fields
 * belong to this frame.
 */
package app.offer2;

import com.zenrobex.app.service.OfferReaderService;

/** Continuation frame for {@link OfferReaderService#handleOfferVerdict}. */
public final class OfferServiceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public Object first;
	public Object second;
	public Object result;
	public int label;
	public final OfferReaderService service;

	public OfferServiceContinuation(OfferReaderService service, kotlin.coroutines.Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return this.service.handleOfferVerdict((String)null, this);
	}
}
