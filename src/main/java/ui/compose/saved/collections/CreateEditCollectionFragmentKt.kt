/*
 * Renders the body of the collection create/edit sheet by picking one screen composable from the
 * current CreateEditContentState and passing it slices of the caller's state. User actions go back
 * out through the onClick and onActionPerformed callbacks. Before the switch, it works out which
 * item UUIDs the pickers should disable and a sheet title that falls back to a localized "unnamed"
 * label. Focus, pager and coroutine scope are remembered across recompositions. After the content
 * is emitted, a LaunchedEffect moves focus to the name field and shows the keyboard at most once.
 */
package ui.compose.saved.collections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState

import java.util.UUID

import kotlinx.coroutines.delay

import com.garmin.android.apps.explore.R

import ui.compose.saved.collections.rules.CollectionRuleType
import ui.compose.saved.collections.rules.DeviceRuleState
import ui.compose.saved.collections.rules.calendar.CalendarViewModel
import ui.compose.saved.collections.rules.RulesMainPageContent
import ui.compose.saved.collections.rules.filterNonEmpty
import ui.compose.saved.library.LibraryUiState
import ui.compose.saved.library.sortLibraryItems
import ui.compose.util.SortPreference
import ui.stringformat.DateFormatter

import com.garmin.explore.library.datastore.CollectionRule

@OptIn(ExperimentalPagerApi::class)
@Composable
fun CreateEditCollectionFragmentContent(
    modifier: Modifier = Modifier,
    sheetContentState: CreateEditContentState,
    availableNumberOfItemsByRules:Int,
    rulesToggleStates:Map<CollectionRuleType,CollectionRule?>,
    shouldEnableSaveButton: Boolean = true,
    selectedCollectionName:String,
    editCollectionUiState: CreateEditCollectionState,
    libraryUiState: LibraryUiState,
    sortPreference: SortPreference,
    collectionList: List<CollectionItemModel>,
    latestCollectionList: List<CollectionItemModel>,
    onClick: (CollectionsAction) -> Unit,
    searchHistory: List<String>,
    newCollection: NewCollectionModel,
    collectionName:String,
    actionType: ActionType,
    displayConfirmationDialog: Boolean,
    collectionsSortOption:SortPreference,
    pairedDevicesList:List<DeviceRuleState>,
    onActionPerformed: (CollectionsAction) -> Unit,
    onVisibleCollectionsUuids:(List<UUID>)->Unit,
    calendarState: CalendarViewModel,
    dateFormatter: DateFormatter,
    currentIndex: Int,
    increaseMonth: () -> Unit,
    decreaseMonth: () -> Unit
) {

    // Held with rememberSaveable so the one-shot focus flag is restored with saved instance state,
    // and focus and keyboard are not requested again after the sheet is recreated.
    var shouldRequestFocus by rememberSaveable{ mutableStateOf(true) }
    // Handed to both CreateCollectionView branches, which are the only states in which the effect
    // below calls requestFocus on it.
    val focusRequester = remember { FocusRequester() }
    // Used by the AddItems branch only; the AddItemsFromCollection branch builds its own pager
    // state, so the two screens keep separate page positions.
    val pagerState = rememberPagerState()
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current


    // When not editing, the UUIDs of items already held in editCollectionUiState are collected and
    // passed as disabledItemsUuids to the add-item screens. For example, three existing items give
    // three UUIDs. In edit mode the list is empty, so nothing is disabled.
    val collectionItems = if(actionType != ActionType.EditCollection) editCollectionUiState.collectionItems.map { it.uuid }
    else listOf()

    // Edit mode ignores collectionName: a blank newCollection name goes straight to the unnamed
    // label. Create mode tries newCollection.name, then collectionName, then the label, so a blank
    // name with collectionName "Trips" gives "Trips".
    val sheetName = if (actionType == ActionType.EditCollection) {
        newCollection.name.ifBlank { stringResource(R.string.collection_name_unnamed) }
    } else {
        newCollection.name.ifBlank { collectionName.ifBlank { stringResource(R.string.collection_name_unnamed) } }
    }

    when (sheetContentState) {
        CreateEditContentState.CreateEditCollection -> {
            // This is the only branch that passes the rules, reduced by filterNonEmpty from the
            // toggle map's values. It shows the selected items sorted by sortPreference, and
            // copies the library state with that preference selected.
            CreateCollectionView(
                modifier = modifier,
                selectedItems = newCollection.itemList.sortLibraryItems(sortPreference),
                rules = rulesToggleStates.values.filterNonEmpty().toList(),
                pairedDevicesList = pairedDevicesList,
                focusRequester = focusRequester,
                newCollectionModel = newCollection,
                isEditMode = actionType == ActionType.EditCollection,
                shouldHideAddItems = false,
                displayConfirmationDialog = displayConfirmationDialog,
                onClick = onClick,
                onActionPerformed = onActionPerformed,
                libraryUiState = libraryUiState.copy(selectedSortPreference = sortPreference),
                dateFormatter = dateFormatter,
                state = sheetContentState
            )
        }

        CreateEditContentState.CreateCollectionWithoutAddItems -> {
            // Same view as above with the add-items section hidden. It gets no rules argument and
            // shows the selected items in their stored order, without the sort.
            CreateCollectionView(
                modifier = modifier,
                selectedItems = newCollection.itemList,
                pairedDevicesList = pairedDevicesList,
                focusRequester = focusRequester,
                newCollectionModel = newCollection,
                isEditMode = actionType == ActionType.EditCollection,
                shouldHideAddItems = true,
                displayConfirmationDialog = displayConfirmationDialog,
                onClick = onClick,
                onActionPerformed = onActionPerformed,
                libraryUiState = libraryUiState,
                dateFormatter = dateFormatter,
                state = sheetContentState
            )
        }

        CreateEditContentState.AddItems -> {
            AddItemsView(
                modifier = modifier,
                selectedItems = newCollection.itemList,
                disabledItemsUuids = collectionItems,
                collectionName = sheetName,
                libraryUiState = libraryUiState,
                collectionList = latestCollectionList,
                pagerState = pagerState,
                displayConfirmationDialog = displayConfirmationDialog,
                coroutineScope = scope,
                onClick = onClick,
                searchHistory = searchHistory,
                onVisibleCollectionsUuids = onVisibleCollectionsUuids,
                state = sheetContentState
            )
        }

        // Both the selected items and the library items are sorted by sortPreference. A null
        // libraryItems stays null through the safe call, so nothing is sorted in that case.
        CreateEditContentState.AddItemsFromCollection -> {
            AddItemsFromCollectionView(
                modifier = modifier,
                collectionName = sheetName,
                selectedCollectionName = selectedCollectionName,
                selectedItems = newCollection.itemList.sortLibraryItems(sortPreference),
                disabledItemsUuids = collectionItems,
                pagerState = rememberPagerState(),
                coroutineScope = scope,
                libraryUiState = libraryUiState.copy(selectedSortPreference = sortPreference,libraryItems = libraryUiState.libraryItems?.sortLibraryItems(sortPreference)),
                onClick = onClick,
                state = sheetContentState
            )
        }

        CreateEditContentState.CollectionList -> {
            CollectionsListView(
                modifier = modifier,
                collectionList = collectionList,
                onClick = onClick,
                onVisibleCollectionsUuids = onVisibleCollectionsUuids,
                collectionsSortOption = collectionsSortOption
            )
        }

        // Instead of an item list, the rules page shows availableNumberOfItemsByRules as its
        // count, and month paging is left to the increaseMonth and decreaseMonth callbacks.
        CreateEditContentState.CreateRules->{
            RulesMainPageContent(
                onClick = onClick,
                collectionName = sheetName,
                selectedItemsCount = availableNumberOfItemsByRules,
                calendarState = calendarState,
                rulesToggleStates = rulesToggleStates,
                displayConfirmationDialog = displayConfirmationDialog,
                pairedDevicesList = pairedDevicesList,
                shouldEnableSaveButton = shouldEnableSaveButton,
                dateFormatter = dateFormatter,
                currentIndex = currentIndex,
                increaseMonth = increaseMonth,
                decreaseMonth = decreaseMonth
            )
        }

        else -> {}
    }

    // Focus the name field and show the keyboard once when the create/edit sheet has items
    LaunchedEffect(sheetContentState,editCollectionUiState.collectionItems.size) {
        // The effect restarts whenever the content state or the item count changes. It acts only
        // in the two create states, when the collection already has items, and only while the flag
        // is still true.
        if (listOf(
                CreateEditContentState.CreateEditCollection,
                CreateEditContentState.CreateCollectionWithoutAddItems)
                .contains(sheetContentState) && editCollectionUiState.collectionItems.isNotEmpty() && shouldRequestFocus) {
                // The flag is cleared before focusing, so later restarts of the effect do nothing
                // even if they meet the other conditions.
                shouldRequestFocus = false
                focusRequester.requestFocus()
                // The coroutine pauses for 100 ms between requesting focus and showing the
                // keyboard. If a key changes during that pause, the coroutine is cancelled and the
                // keyboard is never shown, yet the flag stays false. If there is no keyboard
                // controller, show is skipped.
                delay(100)
                keyboardController?.show()
        }
    }
}
