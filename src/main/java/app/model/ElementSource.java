/*
 * Exposes a raw Set of elements supplied by implementors.
 */
package app.model;

import java.util.Set;

public interface ElementSource {
    Set getElements();
}
