/*
 * Renders the header row of the collection's item list, with a count of the selected items on the
 * left and a sort button on the right, pushed apart by SpaceBetween. The sort label and the
 * current option both come from the library UI state. Picking a new option goes back to the caller
 * as an ItemsSort action tagged with the create/edit state.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.garmin.android.apps.explore.R
import composetheme.libraryItemTitleTextColor
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.LibraryUiState
import ui.compose.util.SortPreference
import ui.compose.util.SortButton
import ui.compose.util.TitleText

@Composable
internal fun LazyItemScope.renderHeader(
    modifier: Modifier,
    libraryUiState: LibraryUiState,
    selectedItems: List<LibraryItemModel>,
    onClick: (CollectionsAction) -> Unit,
    state: CreateEditContentState,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label resource takes the argument resource's text as format argument when there is one
        val selectedSortResource = libraryUiState.selectedSortPreference.labelArgumentRes?.let {
            stringResource(
                libraryUiState.selectedSortPreference.labelRes,
                stringResource(it),
            )
        } ?: stringResource(id = libraryUiState.selectedSortPreference.labelRes)
        // The size is passed twice: first to choose the plural form, then as the format argument,
        // so three items pick the "other" form and print 3.
        TitleText(
            text = pluralStringResource(
                R.plurals.items,
                selectedItems.size,
                selectedItems.size,
            ),
            textColor = libraryItemTitleTextColor(),
            modifier = Modifier,
        )
        // The options come from the collection sort list, and the current preference marks which
        // one is selected.
        SortButton(
            icon = painterResource(id = R.drawable.ic_filter),
            sortOptionText = selectedSortResource,
            currentOption = libraryUiState.selectedSortPreference,
            sortOptions = SortPreference.collectionSortOptions(),
            onOptionSelected = {
                onClick.invoke(
                    CollectionsAction.ItemsSort(
                        selectedOption = it,
                        clickSource = state,
                    ),
                )
            },
        )
    }
}
