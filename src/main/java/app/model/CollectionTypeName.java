/*
 * Supplies a Kotlin collection class name for an AppState built from a type descriptor.
 */
package app.model;

import descriptor.TypeDescriptor;

public final class CollectionTypeName extends AppState {
    public final int kind;

    public CollectionTypeName(TypeDescriptor type, int kind) {
        super(type);
        this.kind = kind;
    }

    @Override
    public final String typeName() {
        // Only kind 0 gives ArrayList; every other value, negatives included, gives LinkedHashSet.
        switch (kind) {
            case 0: {
                return "kotlin.collections.ArrayList";
            }
            default: {
                return "kotlin.collections.LinkedHashSet";
            }
        }
    }
}
