/*
 * On resume, k stores the value, sets the sign bit of label and calls the static
 * handleOfferVerdict with the service, a null string and this frame. The first and second fields
 * belong to this frame.
 */
package app.offer2;

import com.zenrobex.app.service.OfferReaderService;

/** Continuation frame for {@link OfferReaderService#handleOfferVerdict}. */
public final class OfferServiceContinuation extends S5.c_2 {
	public Object first;
	public Object second;
	public Object result;
	public int label;
	public final OfferReaderService service;

	public OfferServiceContinuation(OfferReaderService service, S5.c_2 completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object k(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return OfferReaderService.handleOfferVerdict(this.service, (String)null, this);
	}
}
