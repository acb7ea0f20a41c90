/*
 * Provides a row-scoped composable that emits nothing when called.
 */
package app.paywall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object EmptyScreen {
        @Composable
        fun Content(scope: RowScope) {
        }
}
