/*
 * Lays out one dropdown entry as a fixed-width row, with the action's label at the start and its
 * icon at the end, both coloured with the action type's tint. Invoking the object inside a
 * RowScope first resolves the accessibility string. It then builds the width and semantics
 * modifier on top of the supplied one, and finally emits the row.
 */
package ui.compose.saved.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.garmin.android.apps.explore.R
import ui.compose.saved.SavedTabAction

/**
 * Creates the content of a DropdownMenuItem: the action's text followed by its icon.
 */
private class DropdownMenuItemContent(
    private val action: SavedTabAction,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Resolved here because stringResource is composable and cannot be called inside the
        // non-composable semantics block below.
        val accessibilityText = stringResource(id = action.accessibilityStringRes)
        val textModifier = modifier
            .width(dimensionResource(id = R.dimen.saved_tab_dropdown_item_width))
            .semantics {
                contentDescription = accessibilityText // provide accessibility info
            }
        // SpaceBetween across the fixed width pins the label to the start and the icon to the end,
        // whatever the label's length.
        Row(
            modifier = textModifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(id = action.type.labelRes),
                color = action.type.tintColor()
            )
            // The icon gets a null description, so it adds no text of its own beside the
            // description set on the row.
            Icon(
                painter = painterResource(id = action.type.iconRes),
                tint = action.type.tintColor(),
                contentDescription = null
            )
        }
    }
}
