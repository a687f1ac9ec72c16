/*
 * Wraps the Material top app bar so every bar built here gets the app's toolbar background colour
 * and a 1 dp elevation, and supplies back and close icon buttons for its navigation or action
 * slots. A sort control is also provided: a text button opens a dropdown of sort options and marks
 * the current one with a check icon. The menu's open state lives inside the sort button, but the
 * current option is passed in by the caller. A choice is only reported through the callback, so
 * the caller must pass the new option back in before the check mark moves.
 */
package ui.compose.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.explore.R
import composetheme.colorPrimary

/**
 * String-title overload: the title stays on one line, ends with an ellipsis when too long, and the
 * text itself is clickable. Empty defaults give a bar with no actions and no navigation icon,
 * whose title tap does nothing.
 */
@Composable
fun TopAppBar(
    title: String = "",
    actions: @Composable (RowScope.() -> Unit) = {},
    navigationIcon: (@Composable () -> Unit)? = null,
    onClickTitle: (() -> Unit) = {}
) {
    TopAppBar(
        title = {
            Text(
                modifier = Modifier.clickable(onClick = onClickTitle),
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        backgroundColor = colorResource(R.color.app_toolbar_background),
        elevation = 1.dp,
        actions = actions,
        navigationIcon = navigationIcon
    )
}

/**
 * Composable-title overload for titles that need more than one line of plain text; the caller
 * handles any title clicks.
 */
@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    navigationIcon: @Composable (() -> Unit)? = null
) {
    TopAppBar(
        title = title,
        backgroundColor = colorResource(R.color.app_toolbar_background),
        elevation = 1.dp,
        actions = actions,
        navigationIcon = navigationIcon
    )
}

/**
 * Back arrow meant for the navigationIcon slot; the caller decides what tapping it does.
 */
@Composable
fun NavigationIconBackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_back_app_colors),
            contentDescription = stringResource(id = R.string.navigate_up)
        )
    }
}

/**
 * Close icon with the cancel string as its spoken description, usable as a navigation icon or an
 * action.
 */
@Composable
fun AppBarCancelButton(onClick: () -> Unit) {
    IconButton(onClick) {
        Icon(
            painter = painterResource(
                id = R.drawable.ic_close_app_colors
            ),
            contentDescription = stringResource(id = R.string.cancel_text)
        )
    }
}

@Composable
fun SortButton(
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    sortOptionText: String,
    fontSize: TextUnit = TextUnit.Unspecified,
    currentOption: SortPreference,
    sortOptions: Set<SortPreference>,
    onOptionSelected: (SortPreference) -> Unit
) {
    // Held in remember, so the open state survives recomposition but resets when the button leaves
    // the composition.
    var showMenu by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        // Tapping toggles the menu, so a second tap closes it as well as opening it.
        TextButtonWithIcon(
            text = sortOptionText,
            accessibilityText = stringResource(
                R.string.sorting_collection_by_label
            ),
            fontSize = fontSize,
            icon = icon,
            color = colorPrimary(),
            onClick = { showMenu = !showMenu }
        )

        @Suppress("DEPRECATION")
        DropdownMenu(
            expanded = showMenu, onDismissRequest = { showMenu = false }) {
            // Items appear in the set's iteration order; a duplicate option cannot appear twice
            // because the options come from a Set.
            sortOptions.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        showMenu = false
                        onOptionSelected(option)
                    }
                ) {
                    // The fixed width keeps the label at the start and the check at the end of
                    // every row.
                    Row(
                        modifier = Modifier.width(dimensionResource(R.dimen.sort_drop_down_item_width)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // When labelArgumentRes is set, its string is formatted into labelRes; otherwise
                        // labelRes is used alone.
                        val label = option.labelArgumentRes?.let { stringResource(option.labelRes, stringResource(it)) }
                            ?: stringResource(option.labelRes)
                        // The check icon is drawn in every row and only made fully transparent on
                        // the others, so each row keeps the same layout whether or not it is
                        // selected.
                        val alpha = if (option == currentOption) 1f else 0f
                        // Only the spoken description uses this value. For NameAZ and NameZA it
                        // fills labelRes with the sort_option_label_with_to_az or
                        // sort_option_label_with_to_za string instead of labelArgumentRes. Every
                        // other option reuses the visible label.
                        val optionLabel = when (option) {
                            SortPreference.NameAZ -> stringResource(
                                option.labelRes,
                                stringResource(R.string.sort_option_label_with_to_az)
                            )

                            SortPreference.NameZA -> stringResource(
                                option.labelRes,
                                stringResource(R.string.sort_option_label_with_to_za)
                            )

                            else -> label
                        }
                        // The chosen label is wrapped in one more template, and the result
                        // replaces the Text's own description for accessibility services.
                        val accessibilityText =
                            stringResource(R.string.sort_items_option_label, optionLabel)
                        Text(
                            text = label,
                            modifier = Modifier.semantics {
                                contentDescription = accessibilityText
                            }
                        )
                        // The description is null because the selected state is not announced
                        // through this icon.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_check_white_24dp),
                            contentDescription = null,
                            modifier = Modifier.alpha(alpha),
                            tint = colorPrimary()
                        )
                    }
                }
            }
        }
    }
}
