/*
 * An icon button of the top bars, by kind: back, close, add, edit, delete or more.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import app.ui.theme.LocalGkColors

/**
 * Each kind pairs its vector with the test tag that GkIconButton puts on the button. A tag shared
 * by two kinds would make their buttons indistinguishable to tests that look them up by tag.
 */
enum class GkIconType(val icon: ImageVector, val tag: String) {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, so back points against the reading
     * direction.
     */
    Back(Icons.AutoMirrored.Filled.ArrowBack, "icon_back"),
    Close(Icons.Filled.Close, "icon_close"),
    Add(Icons.Filled.Add, "icon_add"),
    Edit(Icons.Filled.Edit, "icon_edit"),
    Delete(Icons.Filled.Delete, "icon_delete"),
    More(Icons.Filled.MoreVert, "icon_more"),
}

@Composable
fun GkIconButton(type: GkIconType, contentDescription: String?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The kind's tag is added to whatever modifier the caller passes, so two buttons of one kind
    // on a screen carry the same tag.
    IconButton(onClick = onClick, modifier = modifier.testTag(type.tag)) {
        // The tint is always the primary text color. contentDescription passes straight through,
        // and null leaves the icon without a spoken label.
        Icon(type.icon, contentDescription = contentDescription, tint = LocalGkColors.current.textPrimary)
    }
}
