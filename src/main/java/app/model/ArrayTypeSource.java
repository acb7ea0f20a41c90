/*
 * A Part that also yields an array of its component Parts.
 */
package app.model;

public interface ArrayTypeSource extends kotlinx.serialization.KSerializer {
    kotlinx.serialization.KSerializer[] getParts();
}
