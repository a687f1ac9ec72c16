/*
 * Renders one dropdown entry for a SavedTabAction: a fixed-width, vertically centred row with the
 * action type's label followed by its icon. Both are tinted by action.type.tintColor(). invoke
 * only forwards to a RowScope extension, so the row content is built inside the caller's scope.
 */
package ui.compose.util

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

private class MoreActionButtonDropdownItem(private val action: SavedTabAction) {
    @Composable
    operator fun invoke(scope: RowScope) {
        scope.dropdownItemContent()
    }

    @Composable
    private fun RowScope.dropdownItemContent() {
        // The accessibility string is resolved once and set on the whole row, so the entry is
        // announced as one labelled item rather than as separate text and icon.
        val resources = stringResource(action.accessibilityStringRes)
        val modifier = Modifier
            .width(dimensionResource(id = R.dimen.saved_tab_dropdown_item_width))
            .semantics { contentDescription = resources }
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(action.type.labelRes),
                color = action.type.tintColor()
            )
            Icon(
                painter = painterResource(action.type.iconRes),
                contentDescription = null, // The description is set on the row's semantics instead.
                tint = action.type.tintColor()
            )
        }
    }
}
