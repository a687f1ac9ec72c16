/*
 * Draws a search text field with a leading and a trailing icon, plus a clickable row that shows
 * one query string, all built from Material Compose parts. SearchTextField holds no query state of
 * its own. It reads the text from searchState.query and sends every edit, focus change, clear,
 * back press and submit out through its callbacks, so the caller must store each new
 * TextFieldValue and pass the focus state back in as isFocused. SearchLeadingIcon and
 * SearchTrailingIcon only draw an IconButton and pass its click on. SearchResultItemModel returns
 * its text to the caller when tapped.
 */
package ui.compose.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import ui.compose.util.fontDimensionResource

/**
 * Focus is tracked in two places. The TextField reports its own focus through onSearchFocusChange,
 * while the leading icon and its click logic read the isFocused argument. The two agree only if
 * the caller feeds the reported value back in. If the caller never updates isFocused, the search
 * icon stays in place even while the field is focused.
 */
@Composable
internal fun SearchTextField(
    searchState: SearchState,
    onQueryChange: (TextFieldValue) -> Unit,
    onSearchFocusChange: (Boolean) -> Unit,
    onClearQuery: () -> Unit,
    onBackPressed: () -> Unit,
    isFocused: Boolean,
    modifier: Modifier = Modifier,
    onSearch: (String) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Kept across recompositions so the leading icon always targets this TextField when it
    // requests focus.
    val focusRequester = remember { FocusRequester() }

    Surface(
        modifier = modifier
            .padding(dimensionResource(id = R.dimen.medium_normal_margin))
            .height(dimensionResource(id = R.dimen.saved_tab_search_field_height)),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.button_corner_radius_small)),
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.CenterStart,
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) gives the field all the row width left after the icons. Any IME
                // action, not only Search, hides the keyboard and then calls onSearch with the
                // current text. The text may be empty, because nothing checks it first.
                TextField(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .onFocusChanged { onSearchFocusChange(it.isFocused) }
                        .focusRequester(focusRequester),
                    value = searchState.query,
                    onValueChange = onQueryChange,
                    placeholder = {
                        Text(
                            text = stringResource(id = R.string.hint_search_for_waypoints_courses),
                            fontSize = fontDimensionResource(R.dimen.saved_tab_search_field_hint_text_size),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    },
                    leadingIcon = {
                        SearchLeadingIcon(
                            isFocused = isFocused,
                            onClick = {
                                if (isFocused) {
                                    // When the field is focused, the icon shows a back arrow and
                                    // hands control to the caller. This composable neither clears
                                    // focus nor changes the query here.
                                    onBackPressed()
                                } else {
                                    // When the field is not focused, a tap moves focus into it.
                                    // That fires onFocusChanged, which reports true through
                                    // onSearchFocusChange.
                                    focusRequester.requestFocus()
                                }
                            },
                        )
                    },
                    trailingIcon = {
                        if (searchState.query.text.isNotEmpty()) {
                            // The clear button appears only while the query has text. The button
                            // does not change the query itself; any reset is up to onClearQuery.
                            SearchTrailingIcon(onClick = onClearQuery)
                        }
                    },
                    colors = TextFieldDefaults.textFieldColors(
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                    ),
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = dimensionResource(id = R.dimen.saved_tab_search_field_text_size).value.sp,
                    ),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(
                        onAny = {
                            keyboardController?.hide()
                            onSearch(searchState.query.text)
                        },
                    ),
                )
            }
        }
    }
}

/**
 * isFocused picks the drawable: true shows a back arrow and false shows a search icon. The icon
 * has no content description, and the caller supplies what the click does.
 */
@Composable
internal fun SearchLeadingIcon(
    isFocused: Boolean,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(
                id = when (isFocused) {
                    true -> R.drawable.ic_arrow_back_white_24dp
                    false -> R.drawable.ic_search_white_24dp
                }
            ),
            contentDescription = null,
        )
    }
}

/**
 * Close button that only passes its click on. SearchTextField decides when it is shown.
 */
@Composable
internal fun SearchTrailingIcon(
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        content = {
            Icon(
                painter = painterResource(R.drawable.ic_close_white_24dp),
                contentDescription = null,
            )
        },
    )
}

/**
 * One full-width row with a fixed height, holding a leading icon, the text and a trailing arrow.
 * The whole row is the click target, and onClick receives exactly the string that is displayed.
 */
@Composable
internal fun SearchResultItemModel(
    text: String,
    onClick: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.library_item_height))
            .padding(
                horizontal = dimensionResource(id = R.dimen.saved_tab_search_history_icon_padding),
            )
            .clickable {
                onClick(text)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_search_history_icon),
            contentDescription = null,
        )
        // weight(1f) lets the text take the width left between the two icons, which pushes the
        // arrow to the far end.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = dimensionResource(R.dimen.medium_medium_margin)),
            text = text,
            fontSize = dimensionResource(id = R.dimen.saved_tab_text_button_text_size).value.sp,
        )
        // This icon is decorative and has no click handler of its own, so taps on it go to the
        // row's clickable and still report the row's text.
        Icon(
            painter = painterResource(id = R.drawable.ic_top_left_arrow),
            contentDescription = null,
        )
    }
}
