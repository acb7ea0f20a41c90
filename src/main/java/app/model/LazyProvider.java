/*
 * Produces one of three values from a FaqEntryDto each time it is invoked, with the branch fixed
 * by the mode given at construction.
 */
package app.model;

import functions.Action;
import java.util.ArrayList;
import lazy.Lazy2;
import descriptor.TypeDescriptor;

public final class LazyProvider implements Action {
    public final int mode;
    public final FaqEntryDto owner;

    public LazyProvider(FaqEntryDto owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // The mode selects which value of the owner is produced.
    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                ArrayTypeSource source = owner.source;
                // Mode 0 returns the source's parts, or the shared empty value when the owner has
                // no source.
                return source != null ? source.getParts() : SerializationHelper.EMPTY_VALUE;
            }
            case 1: {
                // Mode 1 wraps a new empty list when a source exists and null otherwise.
                return SerializationHelper.wrapList(owner.source != null ? new ArrayList<>(0) : null);
            }
            default: {
                FaqEntryDto owner = this.owner;
                // Every other mode casts lazyParts to Lazy2, which throws ClassCastException for
                // any other type, and builds items from its descriptors.
                return SerializationHelper.buildItems(owner, (TypeDescriptor[]) ((Lazy2) owner.lazyParts).getValue());
            }
        }
    }
}
