/*
 * A Part that also yields an array of its component Parts.
 */
package app.model;

public interface ArrayTypeSource extends parts.Part {
    parts.Part[] getParts();
}
