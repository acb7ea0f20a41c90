/*
 * serializer() hands out the shared SupportAttachmentDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class SupportAttachmentDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return SupportAttachmentDtoSerializer.INSTANCE;
    }
}
