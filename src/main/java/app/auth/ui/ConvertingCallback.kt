/*
 * Adapters that wrap an existing callback in one that takes a different input, converting or
 * filtering each value before passing it on.
 */
package app.auth.ui

import android.net.Uri
import app.format.PhoneRegion
import app.util.listFromUri

/**
 * Only the region's country string reaches the wrapped callback.
 */
internal fun ((String) -> Unit).convertPhoneRegion(): (PhoneRegion) -> Unit =
    { phoneRegion -> this(phoneRegion.country) }

// Passes on at most the first 32 characters of the input
internal fun ((String) -> Unit).truncateTo32(): (String) -> Unit =
    { text -> this(text.take(32)) }

// A missing Uri is ignored; otherwise the list built from it is passed on
internal fun ((List<*>) -> Unit).convertPickedUri(): (Uri?) -> Unit =
    { uri -> if (uri != null) this(listFromUri(uri)) }
