/*
 * Builds the Compose screens for creating or editing a collection and for choosing the items that
 * go into it. The editor shows a name field, a rules block and a selected-items block. Item
 * picking happens in a search-enabled library view, in a view of one chosen collection, or in a
 * grid of all collections. None of the screens own the collection data: the caller passes in
 * lists, flags and models, and every user intent goes back out through an onClick or
 * onActionPerformed callback carrying a CollectionsAction. The private helpers at the end work out
 * the select-all footer state for the current pager tab, filter library items by typed text and
 * format a rule's date range.
 */
@file:OptIn(ExperimentalPagerApi::class)

package ui.compose.saved.collections

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionRule
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTimeComparator
import composetheme.primaryTextColor
import composetheme.secondaryContentColor
import composetheme.surfaceColor
import ui.collection.collectionitems.ItemType
import ui.compose.saved.SectionHeader
import ui.compose.saved.collections.rules.DeviceRuleState
import ui.compose.saved.library.LibraryClick
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.LibraryUiState
import ui.compose.saved.library.TabItem
import ui.compose.saved.library.Library
import ui.compose.saved.library.LibraryItem
import ui.compose.search.SearchType
import ui.compose.search.rememberSearchState
import ui.compose.search.SearchTextField
import ui.compose.search.SearchResultItemModel
import ui.compose.util.TopAppBar
import ui.compose.util.VerticalNestedScrollView
import ui.compose.util.LazyGridWithScrubTool
import ui.compose.util.SortPreference
import ui.compose.util.SortButton
import ui.compose.util.CustomTextField
import ui.compose.util.TitleText
import ui.compose.util.ListItemDivider
import androidx.compose.ui.state.ToggleableState
import ui.compose.util.fontDimensionResource
import ui.stringformat.DateFormatter
import java.util.UUID
import androidx.compose.foundation.lazy.grid.items as gridItems
import androidx.compose.runtime.rememberCoroutineScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import ui.compose.saved.collections.rules.toRuleType
import ui.compose.saved.collections.rules.toItemType
import app.device.unitIdUnsignedValue

/**
 * Lays out the editor as one LazyColumn: the name field, the rules button with one row per rule,
 * then (unless hidden) the selected-items header, the add-items button and the selected items, and
 * finally a bottom spacer. The name text is taken from newCollectionModel on every recomposition,
 * so the caller must write each EditNameChanged back into that model. Otherwise typed characters
 * are replaced by the old name on the next pass. Only the cursor selection is kept locally.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CreateCollectionView(
    modifier: Modifier = Modifier,
    selectedItems: List<LibraryItemModel>,
    rules: List<CollectionRule> = emptyList(),
    pairedDevicesList: List<DeviceRuleState> = emptyList(),
    focusRequester: FocusRequester,
    newCollectionModel: NewCollectionModel,
    isEditMode: Boolean,
    shouldHideAddItems: Boolean = false,
    displayConfirmationDialog: Boolean,
    onClick: (CollectionsAction) -> Unit,
    onActionPerformed: (CollectionsAction) -> Unit,
    libraryUiState: LibraryUiState,
    dateFormatter: DateFormatter,
    state: CreateEditContentState,
) {
    // One radius is shared by both button shapes and by the clip on the last selected item, so
    // each button and the rows under it form one rounded card.
    val cornerRadius = dimensionResource(R.dimen.button_corner_radius_small)

    // With no selected items the button stands alone and is fully rounded. Otherwise only its top
    // corners are rounded, so the item rows below continue the card, and the last item clips the
    // bottom corners.
    val addItemsButtonShape: RoundedCornerShape =
        when (selectedItems.isEmpty()) {
            true -> RoundedCornerShape(cornerRadius)
            else -> RoundedCornerShape(
                topStart = cornerRadius,
                topEnd = cornerRadius,
                bottomEnd = 0.dp,
                bottomStart = 0.dp,
            )
        }

    // Remembered outside the Scaffold content, so it survives recompositions of the content. It
    // starts true, becomes false on the first edit through the field, and nothing here sets it
    // back to true.
    val shouldUpdateCursorPlacement = remember { mutableStateOf(true) }

    // Same rule as the add-items shape. With rules present the bottom corners are square, and the
    // last RuleItem rounds the bottom of the block with its own rules_card_corner_radius
    // dimension.
    val createEditRulesButtonShape: RoundedCornerShape =
        when (rules.isEmpty()) {
            true -> RoundedCornerShape(cornerRadius)
            else -> RoundedCornerShape(
                topStart = cornerRadius,
                topEnd = cornerRadius,
                bottomEnd = 0.dp,
                bottomStart = 0.dp,
            )
        }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                stringResource(
                    when (isEditMode) {
                        // Edit mode and create mode differ only in the title string. The layout
                        // below is the same for both.
                        true -> R.string.edit_collection_title
                        false -> R.string.button_title_new_collection
                    },
                ),
                {
                    // The confirm icon creates (or saves) the collection; the back arrow cancels.
                    IconButton(onClick = { onClick(CollectionsAction.OpenSort) }) {
                        // The icon has a null contentDescription, so accessibility services get no
                        // label for it.
                        Icon(Icons.Default.Check, contentDescription = null)
                    }
                },
                {
                    IconButton(onClick = { onClick(CollectionsAction.DismissSort) }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        content = { paddingValues ->

            var name by remember { mutableStateOf(TextFieldValue(text = "", selection = TextRange.Zero)) }

            name = name.copy(text = newCollectionModel.name)

            // Place the cursor at the end until the user edits the name
            if (shouldUpdateCursorPlacement.value) {
                // Runs after the text was copied from the model, so the selection always matches
                // the current text length. For a model name of "Trail" this gives TextRange(5), a
                // collapsed cursor after the last character.
                name = name.copy(selection = TextRange(newCollectionModel.name.length))
            }

            if (displayConfirmationDialog) {
                // The dialog holds no state of its own. It stays on screen for as long as the
                // caller keeps displayConfirmationDialog true.
                DiscardChangesDialog(onClick)
            }

            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.medium_normal_margin))
                    .padding(paddingValues),
                contentPadding = PaddingValues(vertical = dimensionResource(R.dimen.medium_normal_margin)),
            ) {
                // The name field is always the first row, whatever the mode or flags.
                item {
                    // The order matters. The new value is stored locally first, so the selection
                    // the user made is kept. Forced cursor placement is then turned off, and only
                    // the text goes up in the action. The selection never leaves this composable.
                    CreateCollectionTextField(focusRequester, name) {
                        name = it
                        shouldUpdateCursorPlacement.value = false
                        onActionPerformed(CollectionsAction.EditNameChanged(it.text))
                    }
                }

                // The rules button is placed outside the shouldHideAddItems check, so it shows
                // even when the add-items part is hidden.
                item {
                    CreateRulesButton(
                        onClick = { onClick(CollectionsAction.Save) },
                        shape = createEditRulesButtonShape,
                        backgroundColor = surfaceColor(),
                    )
                }

                // Each rule gets a divider above it, which separates it from the rules button or
                // from the rule before it.
                items(rules) { rule ->
                    ListItemDivider(
                        indent = dimensionResource(R.dimen.create_collection_add_items_button_divider_start_indent),
                        backgroundColor = surfaceColor(),
                    )
                    // The subtitle depends on the rule type. A DateRange uses formatDateRange.
                    // ItemTypes joins the localized type names with the comma resource. Any other
                    // rule is treated as a device rule and lists the names of the paired devices
                    // whose unsigned unit id is in the rule's unitIds. For example, devices A
                    // (unit 10) and B (unit 20) with unitIds containing 20 give "B". No match
                    // gives an empty subtitle. isLastItem is found by equality with rules.last(),
                    // not by position.
                    RuleItem(
                        title = stringResource(rule.toRuleType().titleRes),
                        subtitle = when (rule) {
                            is CollectionRule.DateRange -> rule.formatDateRange(dateFormatter)
                            is CollectionRule.ItemTypes -> rule.types.map { stringResource(it.toItemType().titleTextId) }
                                .joinToString(stringResource(R.string.comma_with_space))
                            else -> pairedDevicesList.filter {
                                (rule as? CollectionRule.DeviceRule)?.unitIds?.contains(it.unitId().unitIdUnsignedValue()) == true
                            }.map { it.name() }.joinToString(separator = ", ")
                        },
                        icon = painterResource(rule.toRuleType().iconRes),
                        isLastItem = rule == rules.last(),
                    )
                }

                // When add items is hidden, the selected items' header, the button and the items are left out.
                if (!shouldHideAddItems) {
                    // The header row comes before the button only when at least one item is
                    // selected.
                    if (selectedItems.isNotEmpty()) {
                        item {
                            renderHeader(modifier, libraryUiState, selectedItems, onClick, state)
                        }
                    }
                    // With selected items present, the button's square bottom corners meet the
                    // first item's divider, which uses the same indent as the rules divider.
                    item {
                        AddItemsButton(
                            onClick = { onClick(CollectionsAction.ClearSelection) },
                            shape = addItemsButtonShape,
                            backgroundColor = surfaceColor(),
                        )
                    }

                    // The selected items hang under the button (its bottom corners are square then);
                    // the last one rounds the bottom of the block, and a tap takes an item out.
                    items(selectedItems, key = { it.uuid }) { item ->
                        val startIndent = dimensionResource(
                            if (item.uuid == selectedItems.first().uuid) R.dimen.create_collection_add_items_button_divider_start_indent
                            else R.dimen.create_collection_library_item_divider_start_indent
                        )
                        // The first selected item, matched by uuid, takes the button-divider
                        // indent. Every later item takes the library-item indent.
                        ListItemDivider(indent = startIndent, backgroundColor = surfaceColor())
                        // animateItemPlacement animates rows by their uuid key, so each selected
                        // item needs a distinct uuid; LazyColumn rejects duplicate keys. Every row
                        // shows an indeterminate checkbox. Only LibraryClick.Item taps are
                        // forwarded, and other click kinds are ignored.
                        LibraryItem(
                            itemModel = item,
                            modifier = Modifier.animateItemPlacement().then(
                                if (item.uuid == selectedItems.last().uuid) {
                                    Modifier.clip(RoundedCornerShape(bottomStart = cornerRadius, bottomEnd = cornerRadius))
                                } else {
                                    Modifier
                                }
                            ),
                            isInSelectMode = true,
                            checkBoxState = ToggleableState.Indeterminate,
                            onClick = { libraryClick ->
                                if (libraryClick is LibraryClick.Item) {
                                    // Only the item's uuid is sent. The caller decides how a tap
                                    // changes the selection.
                                    onClick(CollectionsAction.LibraryItem(libraryClick.itemUuid))
                                }
                            },
                            backgroundColor = surfaceColor(),
                            shouldShowNavigateOption = false,
                            shouldShowShareOption = false,
                        )
                    }
                }
                // Adds a normal-margin gap after the last row so the final card does not touch the
                // bottom of the list.
                item {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.normal_margin)))
                }
            }

            BackHandler {
                // Registered inside the Scaffold content, so system back is intercepted only while
                // this screen is composed.
                onClick(CollectionsAction.CreateCollection)
            }
        },
    )
}

/**
 * Item picker with a search field on top. The body depends on searchState.searchType. Initial
 * results show the collections header and the library. Recent search shows the history. Results
 * show history and matches. Other types show nothing. The select-all footer appears only with
 * initial results. On each recomposition, the recent-search list and the no-results flag are
 * computed and written into searchState.
 */
@Composable
fun AddItemsView(
    modifier: Modifier = Modifier,
    selectedItems: List<LibraryItemModel>,
    disabledItemsUuids: List<UUID>,
    collectionName: String,
    libraryUiState: LibraryUiState,
    collectionList: List<CollectionItemModel>,
    pagerState: PagerState,
    displayConfirmationDialog: Boolean,
    coroutineScope: CoroutineScope,
    onClick: (CollectionsAction) -> Unit,
    searchHistory: List<String>,
    onVisibleCollectionsUuids: (List<UUID>) -> Unit,
    state: CreateEditContentState,
) {
    // Search state is remembered here, so query, focus and type survive recompositions of this
    // view but not its removal.
    val searchState = rememberSearchState()

    val focusManager = LocalFocusManager.current

    // With an empty query the full history is offered. Otherwise entries are kept when they
    // contain the query, ignoring case. For history ["Lake loop", "Ridge"] and query "lake", only
    // "Lake loop" remains.
    val categoryFilter: List<String> = if (searchState.query.text.isEmpty()) {
        searchHistory
    } else {
        searchHistory.filter { it.contains(searchState.query.text, true) }
    }

    // When recent items are not to be shown, the null falls through the elvis to an empty list, so
    // recentSearchItems is never null.
    searchState.recentSearchItems = (if (searchState.shouldShowRecentItems) categoryFilter else null) ?: listOf()

    // Uses the same filter as the Results list. An empty query returns every item, so with no
    // query noResults is true only when the library list is null or empty.
    searchState.noResults = filterCollectionsByText(
        libraryUiState.libraryItems,
        searchState.query.text,
    ).isEmpty()

    // Only the disabled content color is overridden, which dims the Add label while nothing is
    // selected.
    val textButtonColors = ButtonDefaults.textButtonColors(
        disabledContentColor = secondaryContentColor().copy(alpha = ContentAlpha.disabled),
    )

    // Picking a history entry replaces the whole query and puts the cursor after it. For "Ridge"
    // the selection is TextRange(5).
    val onSearchHistoryClick: (String) -> Unit = { text ->
        searchState.query = TextFieldValue(text, selection = TextRange(text.length))
    }

    // Union of selected and disabled uuids as a set, so an item that is both appears once. The
    // library below receives disabled items as part of its selected list.
    val allSelectedItemsUuids = selectedItems.map { it.uuid }.toMutableSet().apply {
        addAll(disabledItemsUuids)
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                stringResource(R.string.title_collection_add_device, collectionName),
                {
                    // The button is enabled only when something is selected. It sends only
                    // selectedItems, so disabled items are never part of the Add action.
                    TextButton(
                        onClick = { onClick(CollectionsAction.Add(selectedItems)) },
                        enabled = selectedItems.isNotEmpty(),
                        colors = textButtonColors,
                    ) {
                        Text(text = stringResource(R.string.title_add))
                    }
                },
                {
                    IconButton(onClick = AddItemsViewDismissClick(onClick)) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        bottomBar = {
            if (searchState.searchType == SearchType.InitialResults) {
                // selectAllEnabled is true when the current tab has at least one item that is not
                // disabled. showSelectAll is true unless every tab item is selected or disabled.
                // The footer passes showSelectAll to its click handler. For example, a Waypoints
                // tab with three waypoints, one disabled and one selected, gives enabled true and
                // showSelectAll true. Once the third is selected, showSelectAll turns false.
                SelectedItemsFooter(
                    selectAllEnabled = areAllTabItemsInList(
                        disabledItems = disabledItemsUuids,
                        libraryUiState = libraryUiState,
                        pagerState = pagerState,
                    ),
                    countSelectedItems = selectedItems.size,
                    showSelectAll = !areAllTabItemsSelected(
                        selectedTabItems = selectedItems,
                        pagerState = pagerState,
                        libraryUiState = libraryUiState,
                        disabledItems = disabledItemsUuids,
                    ),
                    onClick = AddItemsViewTabChange(pagerState, onClick),
                )
            }
        },
        content = { paddingValues ->

            if (displayConfirmationDialog) {
                // Same dialog as the editor, placed inside the content so it overlays whichever
                // body is shown.
                DiscardChangesDialog(onClick)
            }

            val localKeyboardController = LocalSoftwareKeyboardController.current
            val onSearchBackPressed: () -> Unit = {
                searchState.query = TextFieldValue("")
                searchState.isFocused = false
                focusManager.clearFocus()
                localKeyboardController?.hide()
            }

            Column(
                modifier = Modifier
                    .padding(paddingValues),
            ) {
                // Passed into the collections section header, which shows it only when
                // collectionList is not empty.
                val viewAllCollection: @Composable () -> Unit = {
                    TextButton(onClick = ViewAllCollectionClick(onClick)) {
                        Text(text = stringResource(R.string.title_view_all))
                    }
                }

                // The positional lambdas, in order, handle query changes, focus changes, clearing
                // the query and the field's back action. Each writes straight into searchState.
                SearchTextField(
                    searchState,
                    { value: TextFieldValue -> searchState.query = value },
                    { focused: Boolean -> searchState.isFocused = focused },
                    { searchState.query = TextFieldValue("") },
                    onSearchBackPressed,
                    searchState.isFocused,
                    onSearch = AddItemsViewSearchSubmit(onClick, searchState),
                )

                // The NoResults branch and the else branch render nothing, so only the search
                // field is visible for those types.
                when (searchState.searchType) {
                    SearchType.InitialResults -> {
                        // The set is turned into a list because the library takes a List of uuids.
                        AddItemsInitial(
                            viewAllCollection = viewAllCollection,
                            collectionList = collectionList,
                            onClick = onClick,
                            libraryUiState = libraryUiState,
                            pagerState = pagerState,
                            coroutineScope = coroutineScope,
                            allSelectedItemsUuids = allSelectedItemsUuids.toList(),
                            disabledItemsUuids = disabledItemsUuids,
                            onVisibleCollectionsUuids = onVisibleCollectionsUuids,
                            state = state,
                        )
                    }
                    // The history list is drawn only while shouldShowRecentItems is true.
                    // Otherwise this branch leaves the body empty.
                    SearchType.RecentSearch -> {
                        if (searchState.shouldShowRecentItems) {
                            LazyColumn {
                                items(searchState.recentSearchItems) { title ->
                                    SearchResultItemModel(title, onSearchHistoryClick)
                                    ListItemDivider()
                                }
                            }
                        }
                    }
                    // History entries and matches share one LazyColumn, so they scroll together
                    // with the history on top.
                    SearchType.Results -> {
                        LazyColumn {
                            // The history stays above the results until an item is checked.
                            if (searchState.shouldShowRecentItems) {
                                items(searchState.recentSearchItems) { title ->
                                    SearchResultItemModel(title, onSearchHistoryClick)
                                    ListItemDivider()
                                }
                            }
                            // The filter runs again here with the same inputs as the noResults
                            // check above.
                            items(filterCollectionsByText(libraryUiState.libraryItems, searchState.query.text)) { item ->
                                val checkBoxState = if (selectedItems.any { it.uuid == item.uuid }) ToggleableState.On else ToggleableState.Off
                                // The checkbox is On only when the uuid is in selectedItems.
                                // Disabled items are greyed out through shouldDisableItem. The
                                // click handler is built from the row's current checkbox state and
                                // the search state.
                                LibraryItem(
                                    itemModel = item,
                                    isInSelectMode = true,
                                    shouldDisableItem = item.uuid in disabledItemsUuids,
                                    checkBoxState = checkBoxState,
                                    onClick = LibraryItemClick(onClick, checkBoxState, searchState),
                                    shouldShowNavigateOption = false,
                                    shouldShowShareOption = false,
                                )
                                // Every match row is followed by a divider, including the last
                                // one.
                                ListItemDivider()
                            }
                        }
                    }
                    // Nothing is drawn here.
                    SearchType.NoResults -> {
                    }

                    else -> {
                    }
                }
            }
            BackHandler {
                // From initial results, back sends CreateCollection. From any search state it
                // clears the query, drops focus and hides the keyboard instead.
                if (searchState.searchType == SearchType.InitialResults) {
                    onClick(CollectionsAction.CreateCollection)
                } else {
                    onSearchBackPressed()
                }
            }
        },
    )
}

/**
 * Shows every collection in a two-column grid with a sort button. On each recomposition it reports
 * the uuids of the collections that are on screen.
 */
@Composable
fun CollectionsListView(
    modifier: Modifier = Modifier,
    collectionList: List<CollectionItemModel>,
    onClick: (CollectionsAction) -> Unit,
    onVisibleCollectionsUuids: (List<UUID>) -> Unit,
    collectionsSortOption: SortPreference,
) {
    // The grid state is kept here so that both the grid and the visible-index calculation read the
    // same layout info.
    val state = rememberLazyGridState()
    // With derivedStateOf, scrolling causes a recomposition only when the list of visible indices
    // changes, not on every frame of layout info.
    val visibleIndices by remember {
        derivedStateOf {
            state.layoutInfo.visibleItemsInfo.map { it.index }
        }
    }
    // Runs during composition rather than in an effect, so the callback can fire on several
    // recompositions with the same list. Indices map straight onto collectionList, and getOrNull
    // drops any index past its end. For example, visible indices 4, 5, 6 over six collections
    // report the uuids at 4 and 5.
    onVisibleCollectionsUuids(
        visibleIndices.mapNotNull {
            collectionList.getOrNull(it)?.uuid
        },
    )

    // If the option has an argument resource, that string is inserted as the format argument of
    // labelRes. Otherwise labelRes is used as it is.
    val sortOptionText = collectionsSortOption.labelArgumentRes?.let {
        stringResource(
            id = collectionsSortOption.labelRes,
            stringResource(id = it),
        )
    } ?: stringResource(id = collectionsSortOption.labelRes)

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                stringResource(id = R.string.title_all_collections),
                {
                    // Choosing an option only sends CollectionsSort. The shown order changes when
                    // the caller passes back a re-sorted collectionList and a new
                    // collectionsSortOption.
                    SortButton(
                        icon = painterResource(R.drawable.ic_filter),
                        sortOptionText = sortOptionText,
                        currentOption = collectionsSortOption,
                        sortOptions = SortPreference.collectionsSortOptions(),
                        onOptionSelected = { onClick(CollectionsAction.CollectionsSort(it)) },
                    )
                },
                {
                    IconButton(onClick = { onClick(CollectionsAction.CreateCollection) }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        content = { paddingValues ->
            LazyGridWithScrubTool(
                columns = GridCells.Fixed(2),
                modifier = Modifier.padding(paddingValues),
                state = state,
                contentPadding = PaddingValues(dimensionResource(R.dimen.saved_tab_horizontal_margin)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.saved_tab_collections_spacing)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.saved_tab_collections_spacing)),
                icon = painterResource(id = R.drawable.ic_scrub_tool),
            ) {
                // The grid holds only these cells, in collectionList order, which the
                // index-to-uuid mapping above depends on.
                gridItems(collectionList) { collection ->
                    CollectionItem(
                        item = collection,
                        onCollectionClick = { onClick(CollectionsAction.SelectCollection(collection.uuid)) },
                    )
                }
            }
        },
    )
}

/**
 * Full-width button with an icon and a start-aligned label. Its shape is passed in so the caller
 * can square the bottom corners when rule rows hang below it.
 */
@Composable
fun CreateRulesButton(
    onClick: () -> Unit,
    shape: Shape = MaterialTheme.shapes.large,
    backgroundColor: Color,
    buttonTitle: String = stringResource(R.string.label_create_rules),
) {
    Button(
        onClick = {
            onClick()
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.add_items_button_height)),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
        ),
        contentPadding = PaddingValues(
            horizontal = dimensionResource(id = R.dimen.create_collection_items_padding),
        ),
        shape = shape,
    ) {
        // The icon is tinted with the secondary content color, while the label below uses the
        // primary text color.
        Icon(
            painter = painterResource(R.drawable.ic_create_rules),
            contentDescription = null,
            tint = secondaryContentColor(),
        )

        Text(
            modifier = Modifier.padding(start = dimensionResource(id = R.dimen.medium_small_margin)),
            text = buttonTitle,
            color = primaryTextColor(),
            fontSize = fontDimensionResource(R.dimen.rules_item_name_text_size),
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
        )

        // weight(1f) inside the Button's row takes up the remaining width, so the icon and text
        // stay at the start.
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Draws one rule row: icon, a one-line title and a one-line subtitle. Only the last row gets
 * bottom spacing and rounded bottom corners, which close the card begun by the rules button.
 */
@Composable
fun RuleItem(
    title: String,
    subtitle: String,
    icon: Painter,
    isLastItem: Boolean,
) {
    // Each value is assigned exactly once in each when branch below, which Kotlin's
    // definite-assignment check requires for a val.
    val lastItemShape: Shape
    val lastItemSpacing: Dp

    when (isLastItem) {
        true -> {
            lastItemSpacing = dimensionResource(id = R.dimen.large_small_margin)
            lastItemShape = RoundedCornerShape(
                topStart = 0.dp,
                topEnd = 0.dp,
                bottomEnd = dimensionResource(R.dimen.rules_card_corner_radius),
                bottomStart = dimensionResource(R.dimen.rules_card_corner_radius),
            )
        }

        else -> {
            lastItemSpacing = 0.dp
            lastItemShape = RoundedCornerShape(0.dp)
        }
    }

    // The bottom padding comes before clip and background, so the spacing stays outside the
    // rounded, filled area. The row takes the rule height plus that spacing.
    Row(
        modifier = Modifier
            .padding(bottom = lastItemSpacing)
            .clip(lastItemShape)
            .height(dimensionResource(id = R.dimen.rule_type_item_height))
            .fillMaxWidth()
            .background(surfaceColor()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The start padding comes before size, so the icon keeps its full rule_type_icon_size and
        // is moved in from the edge.
        Icon(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.create_collection_items_padding))
                .size(dimensionResource(id = R.dimen.rule_type_icon_size)),
            painter = icon,
            contentDescription = null,
            tint = secondaryContentColor(),
        )

        Column(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.medium_small_margin)),
        ) {
            // Long titles and subtitles are cut to one line with an ellipsis, so every rule row
            // keeps the fixed height.
            Text(
                text = title,
                fontSize = fontDimensionResource(R.dimen.rules_item_name_text_size),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Text(
                text = subtitle,
                color = secondaryContentColor(),
                fontSize = fontDimensionResource(R.dimen.rules_item_subtitle_text_size),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Footer with a select/deselect button at the start and the selected count at the end. Its click
 * handler receives showSelectAll, so true means "select everything" and false means "deselect".
 */
@Composable
private fun SelectedItemsFooter(
    selectAllEnabled: Boolean,
    countSelectedItems: Int,
    showSelectAll: Boolean,
    onClick: (Boolean) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(surfaceColor()),
    ) {
        TextButton(
            modifier = Modifier.align(Alignment.CenterStart),
            enabled = selectAllEnabled,
            onClick = { onClick(showSelectAll) },
        ) {
            Text(
                text = when {
                    // If select-all applies, the label reads select all. Otherwise it reads
                    // deselect all while the button is enabled. A tab whose items are all disabled
                    // has select-all disabled and every item counted as selected, so it falls to
                    // the last case and shows a disabled "select all".
                    showSelectAll -> stringResource(R.string.label_select_all)
                    selectAllEnabled -> stringResource(R.string.label_deselect_all)
                    else -> stringResource(R.string.label_select_all)
                },
            )
        }
        // The count is the size of selectedItems only. Disabled items are not counted.
        Text(
            modifier = Modifier.align(Alignment.CenterEnd),
            text = stringResource(R.string.label_items_selected, countSelectedItems),
        )
    }
}

/**
 * Stateless name field. The value comes in and every change goes out through onValueChanged. The
 * indicator colors are transparent, so there is no underline, and the rounded background is
 * painted by the modifier instead.
 */
@Composable
fun CreateCollectionTextField(
    focusRequester: FocusRequester,
    textFieldValue: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
) {
    val colors = TextFieldDefaults.textFieldColors(
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
    )
    // The numeric value of a dp dimension is used as sp, so a 20dp resource gives 20.sp, which
    // then scales with the user's font setting.
    val fontSize = dimensionResource(R.dimen.text_size_large_large).value.sp
    val modifiedShape: RoundedCornerShape =
        RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_small))

    // Remembered so the same interaction source is kept across recompositions of the field.
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current

    // The Done key clears focus. The focusRequester modifier lets the caller move focus into the
    // field, and height is set before the rounded background is drawn.
    CustomTextField(
        textFieldValue,
        { newValue -> onValueChanged(newValue) },
        TextStyle(
            color = colors.textColor(enabled = true).value,
            fontSize = fontSize,
            fontWeight = FontWeight.SemiBold,
        ),
        true,
        KeyboardActions(
            onDone = {
                focusManager.clearFocus()
            },
        ),
        SolidColor(colors.cursorColor(isError = false).value),
        Modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(R.dimen.create_collection_space_between_items_size))
            .focusRequester(focusRequester)
            .height(dimensionResource(R.dimen.collection_name_text_field_height))
            .background(
                color = colors.backgroundColor(enabled = true).value,
                shape = modifiedShape,
            ),
        colors,
        interactionSource,
        stringResource(R.string.collection_name_label),
    )
}

/**
 * Discard dialog. Tapping outside it and pressing "continue editing" send the same ClearSearch
 * action, and only the confirm button sends Done.
 */
@Composable
fun DiscardChangesDialog(
    onClick: (CollectionsAction) -> Unit,
) {
    AlertDialog(
        onDismissRequest = {
            onClick(CollectionsAction.ClearSearch)
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onClick(CollectionsAction.Done)
                },
            ) {
                Text(stringResource(R.string.label_discard_changes))
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onClick(CollectionsAction.ClearSearch)
                },
            ) {
                Text(stringResource(R.string.label_continue_editing))
            }
        },
        title = {
            Text(
                text = stringResource(R.string.label_discard_changes_description),
            )
        },
        backgroundColor = surfaceColor(),
    )
}

/**
 * Collections section above the library: a title whose action button shows only when there are
 * collections, then a horizontal list. A tapped collection's uuid is wrapped in SelectCollection,
 * and visible uuids are passed straight through.
 */
@Composable
private fun AddItemsHeader(
    viewAllCollection: @Composable () -> Unit,
    collectionList: List<CollectionItemModel>,
    onClick: (CollectionsAction) -> Unit,
    onVisibleCollectionsUuids: (List<UUID>) -> Unit,
) {
    Column {
        SectionHeader(
            sectionTitle = stringResource(R.string.info_field_title_collections),
            isButtonVisible = collectionList.isNotEmpty(),
            actionButtonContent = viewAllCollection,
        )
        CollectionsHorizontalList(
            collectionList = collectionList,
            onClick = { onClick(CollectionsAction.SelectCollection(it)) },
            onVisibleCollectionsUuids = onVisibleCollectionsUuids,
        )
    }
}

/**
 * Item picker scoped to one chosen collection, with no search. It shows the collection's name
 * above the library in select mode. Its top bar and footer work like those of AddItemsView, but
 * the footer here is always shown.
 */
@Composable
fun AddItemsFromCollectionView(
    modifier: Modifier = Modifier,
    collectionName: String,
    selectedCollectionName: String,
    selectedItems: List<LibraryItemModel>,
    disabledItemsUuids: List<UUID>,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    libraryUiState: LibraryUiState,
    onClick: (CollectionsAction) -> Unit,
    state: CreateEditContentState,
) {
    val textButtonColors = ButtonDefaults.textButtonColors(
        disabledContentColor = secondaryContentColor().copy(alpha = ContentAlpha.disabled),
    )

    // Same union as in AddItemsView: disabled items reach the library as selected, and each uuid
    // appears once.
    val allSelectedItemsUuids =
        selectedItems.map { it.uuid }.toMutableSet().apply { addAll(disabledItemsUuids) }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                stringResource(R.string.title_collection_add_device, collectionName),
                {
                    // Enabled only with a selection. As in the other picker, only selectedItems
                    // are sent.
                    TextButton(
                        onClick = { onClick(CollectionsAction.Add(selectedItems)) },
                        enabled = selectedItems.isNotEmpty(),
                        colors = textButtonColors,
                    ) {
                        Text(text = stringResource(R.string.title_add))
                    }
                },
                {
                    IconButton(onClick = AddItemsFromCollectionViewBackClick(onClick)) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        bottomBar = {
            val countSelectedItems = selectedItems.size
            val showSelectAll =
                !areAllTabItemsSelected(
                    selectedTabItems = selectedItems,
                    pagerState = pagerState,
                    libraryUiState = libraryUiState,
                    disabledItems = disabledItemsUuids,
                )
            SelectedItemsFooter(
                selectAllEnabled = areAllTabItemsInList(
                    disabledItems = disabledItemsUuids,
                    libraryUiState = libraryUiState,
                    pagerState = pagerState,
                ),
                countSelectedItems = countSelectedItems,
                showSelectAll = showSelectAll,
                onClick = AddItemsFromCollectionViewTabChange(pagerState, onClick),
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues),
            ) {
                // The same horizontal margin is used on both sides of the title so it lines up
                // with the library content.
                val horizontalMargin = dimensionResource(R.dimen.saved_tab_horizontal_margin)
                Text(
                    text = selectedCollectionName,
                    modifier = Modifier.padding(
                        start = horizontalMargin,
                        top = dimensionResource(R.dimen.medium_small_margin),
                        end = horizontalMargin,
                    ),
                    fontSize = dimensionResource(R.dimen.text_size_large_large).value.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Sort choices are sent as ItemsSort with state as clickSource. Only item taps are
                // forwarded, as LibraryItem with the tapped uuid.
                Library(
                    uiState = libraryUiState,
                    pagerState = pagerState,
                    coroutineScope = coroutineScope,
                    isInSelectMode = true,
                    sortOptions = SortPreference.librarySortOptions(),
                    selectedItemsUuids = allSelectedItemsUuids.toList(),
                    disabledItemsUuids = disabledItemsUuids,
                    onSortOptionSelected = { sortPreference ->
                        onClick(
                            CollectionsAction.ItemsSort(
                                selectedOption = sortPreference,
                                clickSource = state,
                            ),
                        )
                    },
                    onClick = { actionModel ->
                        if (actionModel is LibraryClick.Item) {
                            onClick(CollectionsAction.LibraryItem(actionModel.itemUuid))
                        }
                    },
                )
            }
            BackHandler {
                // Back sends CreateCollection here too.
                onClick(CollectionsAction.CreateCollection)
            }
        },
    )
}

/**
 * Library wiring for the search-enabled picker. It matches the one in AddItemsFromCollectionView
 * but passes no sortOptions, so Library's default sort options apply.
 */
@Composable
private fun AddItemsContent(
    onClick: (CollectionsAction) -> Unit,
    libraryUiState: LibraryUiState,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    allSelectedItemsUuids: List<UUID>,
    disabledItemsUuids: List<UUID>,
    state: CreateEditContentState,
) {
    // allSelectedItemsUuids already includes the disabled uuids, so the library gets disabled
    // items in both lists.
    Library(
        uiState = libraryUiState,
        pagerState = pagerState,
        coroutineScope = coroutineScope,
        isInSelectMode = true,
        selectedItemsUuids = allSelectedItemsUuids,
        disabledItemsUuids = disabledItemsUuids,
        onSortOptionSelected = { sortPreference ->
            onClick(
                CollectionsAction.ItemsSort(
                    selectedOption = sortPreference,
                    clickSource = state,
                ),
            )
        },
        onClick = { libraryClick ->
            if (libraryClick is LibraryClick.Item) {
                onClick(CollectionsAction.LibraryItem(libraryClick.itemUuid))
            }
        },
    )
}

/**
 * Arranges the collections header and the library by orientation. In landscape the header sits
 * inside a nested scroll view so it can scroll away with the content. In portrait both are emitted
 * straight into the caller's Column and stack with the header fixed on top.
 */
@Composable
private fun AddItemsInitial(
    viewAllCollection: @Composable () -> Unit,
    collectionList: List<CollectionItemModel>,
    onClick: (CollectionsAction) -> Unit,
    libraryUiState: LibraryUiState,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    allSelectedItemsUuids: List<UUID>,
    disabledItemsUuids: List<UUID>,
    onVisibleCollectionsUuids: (List<UUID>) -> Unit,
    state: CreateEditContentState,
) {
    // Read from LocalConfiguration, so a configuration change with a new orientation recomposes
    // this and swaps the layout.
    val orientation = LocalConfiguration.current.orientation
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Remembered inside the landscape branch, so this list state exists only while that branch
        // is composed.
        val lazyListState = rememberLazyListState()
        // Clips the nested content to the container's vertical bounds so scrolled rows are not
        // drawn outside it.
        VerticalNestedScrollView(
            modifier = Modifier.clipScrollableContainer(Orientation.Vertical),
            state = lazyListState,
            header = {
                AddItemsHeader(
                    viewAllCollection = viewAllCollection,
                    collectionList = collectionList,
                    onClick = onClick,
                    onVisibleCollectionsUuids = onVisibleCollectionsUuids,
                )
            },
            content = {
                AddItemsContent(
                    onClick = onClick,
                    libraryUiState = libraryUiState,
                    pagerState = pagerState,
                    coroutineScope = coroutineScope,
                    allSelectedItemsUuids = allSelectedItemsUuids,
                    disabledItemsUuids = disabledItemsUuids,
                    state = state,
                )
            },
        )
    } else {
        // The header and content are emitted one after the other with no wrapper of their own, so
        // the caller's Column sets their vertical order.
        AddItemsHeader(
            viewAllCollection = viewAllCollection,
            collectionList = collectionList,
            onClick = onClick,
            onVisibleCollectionsUuids = onVisibleCollectionsUuids,
        )
        AddItemsContent(
            onClick = onClick,
            libraryUiState = libraryUiState,
            pagerState = pagerState,
            coroutineScope = coroutineScope,
            allSelectedItemsUuids = allSelectedItemsUuids,
            disabledItemsUuids = disabledItemsUuids,
            state = state,
        )
    }
}

/**
 * Full-width button with a start-aligned title in the onSurface color. Like CreateRulesButton, it
 * takes its shape from the caller so it can join the selected-item rows below.
 */
@Composable
fun AddItemsButton(
    onClick: () -> Unit,
    shape: Shape = MaterialTheme.shapes.large,
    backgroundColor: Color,
) {
    Button(
        onClick = { onClick() },
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.add_items_button_height)),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
        ),
        contentPadding = PaddingValues(
            horizontal = dimensionResource(R.dimen.create_collection_items_padding),
        ),
        shape = shape,
    ) {
        TitleText(
            textColor = MaterialTheme.colors.onSurface,
            text = stringResource(R.string.label_add_items),
            modifier = Modifier,
        )

        // Takes up the rest of the button's row so the title stays at the start.
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Tells whether every item of the current pager tab is selected or disabled. Lines covers items
 * whose type is in ItemType.searchableTypes(), Waypoints covers WAYPOINT items and Data covers all
 * items. A null or empty tab list gives true, because all() over an empty list is true. For a
 * Lines tab with u1 and u2, u1 selected and u2 disabled, the result is true, so the footer offers
 * deselect.
 */
private fun areAllTabItemsSelected(
    selectedTabItems: List<LibraryItemModel>,
    pagerState: PagerState,
    libraryUiState: LibraryUiState,
    disabledItems: List<UUID>,
): Boolean {
    // Selected and disabled uuids are merged, so a disabled item counts as already chosen for this
    // check.
    val selectedUuids = selectedTabItems.map { it.uuid }
        .plus(disabledItems)
        .distinct()

    // fromPage may return null for a page with no matching tab, and that case is handled below.
    return when (TabItem.fromPage(pagerState.currentPage)) {
        TabItem.Lines -> {
            val lines = libraryUiState.libraryItems?.filter { it.type in ItemType.searchableTypes() }
            (lines?.map { it.uuid } ?: emptyList()).all { selectedUuids.contains(it) }
        }

        TabItem.Waypoints -> {
            val waypoints = libraryUiState.libraryItems?.filter { it.type == ItemType.WAYPOINT }
            (waypoints?.map { it.uuid } ?: emptyList()).all { selectedUuids.contains(it) }
        }
        TabItem.Data -> {
            (libraryUiState.libraryItems?.map { it.uuid } ?: emptyList()).all { selectedUuids.contains(it) }
        }

        // An unknown page counts as not fully selected, so the footer keeps offering select all.
        null -> {
            false
        }
    }
}

/**
 * True when the current tab has at least one item that is not in [disabledItems].
 */
private fun areAllTabItemsInList(
    disabledItems: List<UUID>,
    libraryUiState: LibraryUiState,
    pagerState: PagerState,
): Boolean {
    // For example, a Data tab with u1 and u2 and disabledItems [u1] returns true, because u2 can
    // still be chosen.
    return when (TabItem.fromPage(pagerState.currentPage)) {
        TabItem.Lines -> {
            // The elvis return leaves the whole function, not just this branch, so a null library
            // gives false.
            val lines = libraryUiState.libraryItems?.filter { it.type in ItemType.searchableTypes() }?.map { it.uuid }
                ?: return false
            if (lines.isEmpty()) return false
            !lines.all { disabledItems.contains(it) }
        }
        TabItem.Waypoints -> {
            val waypoints =
                libraryUiState.libraryItems?.filter { it.type == ItemType.WAYPOINT }?.map { it.uuid }
                    ?: return false
            if (waypoints.isEmpty()) return false
            !waypoints.all { disabledItems.contains(it) }
        }
        TabItem.Data -> {
            val data = libraryUiState.libraryItems?.map { it.uuid } ?: return false
            if (data.isEmpty()) return false
            !data.all { disabledItems.contains(it) }
        }

        // An unknown page disables the select-all button.
        null -> {
            false
        }
    }
}

/**
 * An empty query returns every item unfiltered, and a null list returns an empty list. Otherwise
 * an item matches when the query appears, ignoring case, in its name (the library items carry no
 * device serial number to match). For example, "ab" matches a name of "Abc".
 */
fun filterCollectionsByText(libraryItems: List<LibraryItemModel>?, text: String): List<LibraryItemModel> {
    // An empty query returns the given list itself, not a filtered copy.
    if (text.isEmpty()) return libraryItems ?: emptyList()
    // The query is not trimmed, so a query of spaces only is not empty and matches every name that
    // contains a space.
    return libraryItems?.filter { item ->
        item.name.contains(text, true)
    } ?: emptyList()
}

/**
 * Formats the rule's date range; a single date is shown when both ends fall on the same day.
 */
fun CollectionRule.DateRange.formatDateRange(dateFormatter: DateFormatter): String {
    // The date-only comparator ignores the time of day. A start at 08:00 and an end at 18:00 on
    // the same day compare as 0 and give a single date. Different days give "start - end", with
    // both ends in YEAR style.
    val dateStr = if (DateTimeComparator.getDateOnlyInstance().compare(
            startDate,
            endDate,
        ) == 0
    ) {
        dateFormatter.formatDate(startDate, DateFormatter.Style.YEAR)
    } else {
        "${dateFormatter.formatDate(startDate, DateFormatter.Style.YEAR)} - ${dateFormatter.formatDate(endDate, DateFormatter.Style.YEAR)}"
    }

    // The result is always one or two dates formatted by the given formatter.
    return dateStr
}
