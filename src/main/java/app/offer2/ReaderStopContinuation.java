/*
 * On resume, invokeSuspend stores the value, sets the sign bit of label and reads the static
 * $stable (a class-initialisation read R8 kept). It then calls runOcr with a null string and this
 * frame, which also holds the state field.
 */
package app.offer2;

import app.extract.ModuleSpec;
import com.zenrobex.app.service.OfferReaderService;

/** Continuation frame for {@link OfferReaderService#runOcr}. */
public final class ReaderStopContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public ModuleSpec state;
	public Object result;
	public int label;
	public final OfferReaderService service;

	public ReaderStopContinuation(OfferReaderService service, kotlin.coroutines.Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		int unused = OfferReaderService.$stable;
		return this.service.runOcr((String)null, this);
	}
}
