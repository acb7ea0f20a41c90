/*
 * On resume, k stores the value, sets the sign bit of label and reads the static initialFlags. It
 * then calls getCooldownMillis with null arguments and this frame, which also holds the query and
 * state fields.
 */
package app.offer2;

import app.extract.ModuleSpec;
import com.zenrobex.app.service.OfferReaderService;

/** Continuation frame for {@link OfferReaderService#getCooldownMillis}. */
public final class OfferScanContinuation extends S5.c_2 {
	public String query;
	public ModuleSpec state;
	public Object result;
	public int label;
	public final OfferReaderService service;

	public OfferScanContinuation(OfferReaderService service, S5.c_2 completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object k(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		int unused = OfferReaderService.initialFlags;
		return this.service.getCooldownMillis(null, (String) null, this);
	}
}
