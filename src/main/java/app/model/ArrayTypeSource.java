/*
 * A KSerializer that also yields an array of its component KSerializers.
 */
package app.model;

public interface ArrayTypeSource extends kotlinx.serialization.KSerializer {
    kotlinx.serialization.KSerializer[] getParts();
}
