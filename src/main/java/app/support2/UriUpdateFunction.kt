/*
 * Routes one untyped argument into a TicketFormViewModel. Filter 0 treats it as picked URIs and
 * adds them as gallery images; any other filter treats it as a function that rewrites the
 * attachment list.
 */
package app.support2

import android.net.Uri
import app.push.GalleryImage
import kotlinx.coroutines.flow.update

/** Добавляет выбранные медиа к черновику обращения или преобразует список вложений. */
private class UriUpdateFunction(
    private val filter: Int,
    private val sender: TicketFormViewModel
) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(argument: Any?) {
        when {
            filter == 0 -> {
                val uris = argument as List<Uri>
                sender.addSources(uris.map { uri -> GalleryImage(uri.toString()) })
            }
            else -> {
                val transform = argument as (List<GalleryImage>) -> List<GalleryImage>
                // A null form state stays null, and the transform is never called for it.
                sender.stateFlow.update { state -> state?.copy(attachments = transform(state.attachments)) }
            }
        }
    }
}
