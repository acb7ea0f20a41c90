/*
 * Owns a lifecycle registry and a saved-state controller built around an OwnerStateBinding of this
 * owner. getLifecycle returns the registry, and getSavedStateRegistry returns the controller's
 * registry.
 */
package app.offer2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class ReaderOwner implements LifecycleOwner, SavedStateRegistryOwner {

	public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
	public final SavedStateRegistryController savedStateController;

	public ReaderOwner() {
		// savedstate 1.2's controller builds its registry over this owner and attaches it itself
		// (in the 1.3 shape the registry came in as an OwnerStateBinding with an attach callback).
		this.savedStateController = SavedStateRegistryController.create(this);
	}

	@Override
	public final LifecycleRegistry getLifecycle() {
		return this.lifecycleRegistry;
	}

	@Override
	public final SavedStateRegistry getSavedStateRegistry() {
		return this.savedStateController.getSavedStateRegistry();
	}

}
