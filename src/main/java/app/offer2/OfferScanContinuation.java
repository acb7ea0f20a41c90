/*
 * On resume, invokeSuspend stores the value, sets the sign bit of label and reads the static
 * $stable (a class-initialisation read R8 kept). It then calls getCooldownMillis with null
 * arguments and this frame, which also holds the query and state fields.
 */
package app.offer2;

import app.extract.ModuleSpec;
import com.zenrobex.app.service.OfferReaderService;

/** Continuation frame for {@link OfferReaderService#getCooldownMillis}. */
public final class OfferScanContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public String query;
	public ModuleSpec state;
	public Object result;
	public int label;
	public final OfferReaderService service;

	public OfferScanContinuation(OfferReaderService service, kotlin.coroutines.Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		int unused = OfferReaderService.$stable;
		return this.service.getCooldownMillis(null, (String) null, this);
	}
}
