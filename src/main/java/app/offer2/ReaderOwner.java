/*
 * Owns a lifecycle registry and a saved-state controller built around an OwnerStateBinding of this
 * owner. i returns the registry, and b returns the controller's g field cast to F2.l_2.
 */
package app.offer2;

import app.di.DeferredAction;

public final class ReaderOwner implements androidx.lifecycle.v_2, l2.d_2 {

	public final androidx.lifecycle.x_2 lifecycleRegistry = new androidx.lifecycle.x_2(this);
	public final F2.s_2 savedStateController;

	public ReaderOwner() {
		OwnerStateBinding binding = new OwnerStateBinding(this, new DeferredAction(17, this));
		this.savedStateController = new F2.s_2(binding);
	}

	@Override
	public final androidx.lifecycle.x_2 i() {
		return this.lifecycleRegistry;
	}

	@Override
	public final F2.l_2 b() {
		return (F2.l_2) this.savedStateController.g;
	}

}
