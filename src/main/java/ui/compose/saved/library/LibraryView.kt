/*
 * Renders the saved library screen: a header with a sort button, a tab row, and a swipeable pager
 * whose pages list library items. Library derives per-tab counts and the sort label from
 * LibraryUiState. It then passes the tabs to IconTabLayout and the items to HorizontalPager, which
 * both read and move the same PagerState, so swiping and tapping a tab stay in step. The pager
 * splits the items into waypoints and everything else, and each page goes through DataTabContent,
 * which shows nothing, an empty placeholder, or a keyed lazy list of LibraryItem rows. Rows and
 * their overflow menus report every interaction through one LibraryClick callback instead of
 * handling it themselves.
 */
package ui.compose.saved.library

import android.view.ContextThemeWrapper
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LeadingIconTab
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.TriStateCheckbox
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.LineColor
import com.garmin.explore.assets.Symbol
import com.google.accompanist.drawablepainter.DrawablePainter
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import composetheme.colorListSelected
import composetheme.colorPrimary
import composetheme.leadingIconTabUnselectedColor
import composetheme.libraryItemSubtitleTextColor
import app.display.LineColorResources
import app.display.getSymbolIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.toLineType
import ui.compose.saved.SavedTabMoreAction
import ui.compose.saved.SectionHeader
import ui.compose.util.EmptyStatePlaceholder
import ui.compose.util.SortPreference
import ui.compose.util.LazyColumnWithScrubTool
import ui.compose.util.SortButton
import ui.details.getLineIconRes
import java.util.UUID

/**
 * Selection, disabled items and the sort choice all come from the caller, and clicks and sort
 * picks go back out through the callbacks. The same modifier is handed to the header, tab row and
 * pager as well as to the outer column, so anything in it is applied at each of those levels.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun Library(
    modifier: Modifier = Modifier,
    uiState: LibraryUiState,
    pagerState: PagerState,
    shouldShowScrubTool: Boolean = true,
    coroutineScope: CoroutineScope,
    onSortOptionSelected: (SortPreference) -> Unit,
    onClick: (LibraryClick) -> Unit,
    shouldShowRemoveOption: Boolean = false,
    isInSelectMode: Boolean = false,
    showTitle: Boolean = true,
    sortOptions: Set<SortPreference> = SortPreference.librarySortOptions(),
    selectedItemsUuids: List<UUID> = emptyList(),
    disabledItemsUuids: List<UUID> = emptyList(),
) {
    // Pairs each tab with the count shown in its title, e.g. Waypoints with numberOfWaypoints and
    // Data with numberOfItems.
    val tabItems = uiState.tabs.map {
        val tabCount = when (it) {
            TabItem.Data -> uiState.numberOfItems
            TabItem.Waypoints -> uiState.numberOfWaypoints
            TabItem.Lines -> uiState.numberOfLines
        }
        it to tabCount
    }

    // When the sort preference has an argument resource, its label is a format string filled with
    // that resolved string. Otherwise the label resource is used as is.
    val sortOptionText = uiState.selectedSortPreference.labelArgumentRes?.let {
        stringResource(uiState.selectedSortPreference.labelRes, stringResource(it))
    } ?: stringResource(uiState.selectedSortPreference.labelRes)

    // Wrapped as a composable lambda so that SectionHeader decides where the sort button is drawn.
    val sortLibraryButton = @Composable {
        SortButton(
            icon = painterResource(id = R.drawable.ic_filter),
            sortOptionText = sortOptionText,
            currentOption = uiState.selectedSortPreference,
            sortOptions = sortOptions,
            onOptionSelected = onSortOptionSelected
        )
    }

    Column(modifier = modifier) {
        SectionHeader(
            modifier = modifier,
            sectionTitle = stringResource(R.string.collection_name_library),
            isTitleVisible = showTitle,
            actionButtonContent = sortLibraryButton
        )

        // The selected index is read from the pager state, so the indicator follows swipes as well
        // as taps.
        IconTabLayout(
            modifier = modifier,
            tabs = tabItems,
            selectedIndex = pagerState.currentPage,
            onPageSelected = {
                coroutineScope.launch {
                    // Pages are addressed by the tab's enum ordinal, so a tap lands on that tab's
                    // own page only while uiState.tabs lists the tabs in declaration order.
                    // scrollToPage is suspending and jumps without animation, hence the launch in
                    // the supplied scope.
                    pagerState.scrollToPage(it.ordinal)
                }
            }
        )

        // The pager gets the full, unsplit item list. The navigate and share flags come from the
        // UI state, while the remove flag is the caller's choice.
        HorizontalPager(
            pagerState = pagerState,
            shouldShowScrubTool = shouldShowScrubTool,
            tabItems = uiState.tabs,
            items = uiState.libraryItems,
            modifier = modifier,
            isInSelectMode = isInSelectMode,
            selectedItemsUuids = selectedItemsUuids,
            disabledItemsUuids = disabledItemsUuids,
            onClick = onClick,
            shouldShowNavigateOption = uiState.shouldShowNavigateOption,
            shouldShowShareOption = uiState.shouldShowShareOption,
            shouldShowRemoveOption = shouldShowRemoveOption
        )
    }
}

/**
 * Draws one leading-icon tab per pair and underlines the tab at selectedIndex. It keeps no state:
 * the selection is whatever index the caller passes, and a tap only reports the tab through
 * onPageSelected.
 */
@Composable
fun IconTabLayout(
    modifier: Modifier,
    tabs: List<Pair<TabItem, Int?>>,
    selectedIndex: Int,
    onPageSelected: (TabItem) -> Unit
) {
    // selectedIndex must be a valid index into tabs, because the indicator reads tabPositions at
    // that index. The indicator is 1.5 times the default height.
    TabRow(
        selectedTabIndex = selectedIndex,
        backgroundColor = MaterialTheme.colors.background,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = modifier.tabIndicatorOffset(tabPositions[selectedIndex]),
                height = TabRowDefaults.IndicatorHeight * 1.5f,
                color = colorPrimary()
            )
        }
    ) {
        // Each title is a format of the tab name and a pluralised count. A null count is treated
        // as zero both for choosing the plural form and as the number shown.
        tabs.forEachIndexed { index, (tab, tabCount) ->
            val tabTitle = stringResource(
                R.string.library_tab_title,
                stringResource(tab.titleRes),
                pluralStringResource(R.plurals.items, tabCount ?: 0, tabCount ?: 0)
            )
            LeadingIconTab(
                selected = index == selectedIndex,
                onClick = { onPageSelected(tab) },
                text = {
                    Text(text = tabTitle)
                },
                icon = {
                    Icon(painter = painterResource(tab.iconRes), contentDescription = null)
                },
                selectedContentColor = colorPrimary(),
                unselectedContentColor = leadingIconTabUnselectedColor()
            )
        }
    }
}

/**
 * Shows one page per entry in tabItems, in that order, each rendered by DataTabContent with a list
 * chosen by the tab's type. All pages share the same selection, disabled and option flags.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun HorizontalPager(
    pagerState: PagerState,
    shouldShowScrubTool: Boolean,
    tabItems: List<TabItem>,
    items: List<LibraryItemModel>?,
    modifier: Modifier,
    isInSelectMode: Boolean,
    selectedItemsUuids: List<UUID>,
    disabledItemsUuids: List<UUID> = emptyList(),
    onClick: (LibraryClick) -> Unit,
    shouldShowNavigateOption: Boolean,
    shouldShowShareOption: Boolean,
    shouldShowRemoveOption: Boolean = false,
) {
    // partition keeps list order: WAYPOINT items go to waypoints and every other type goes to
    // lines. For example, [A waypoint, B other, C waypoint] gives [A, C] and [B]. A null list
    // yields null for both, so every page stays in its not-loaded state.
    val (waypoints, lines) = items?.partition { it.type == ItemType.WAYPOINT } ?: Pair(null, null)

    // The page count comes from tabItems, so each page index maps straight into that list.
    com.google.accompanist.pager.HorizontalPager(count = tabItems.size, state = pagerState) { index ->
        when (tabItems[index]) {
            // The data tab shows the unsplit list, with waypoints and all other items together.
            TabItem.Data -> DataTabContent(
                shouldShowScrubTool = shouldShowScrubTool,
                listItems = items,
                tabItem = TabItem.Data,
                modifier = modifier,
                isInSelectMode = isInSelectMode,
                selectedItemsUuids = selectedItemsUuids,
                disabledItemsUuids = disabledItemsUuids,
                onClick = onClick,
                shouldShowNavigateOption = shouldShowNavigateOption,
                shouldShowShareOption = shouldShowShareOption,
                shouldShowRemoveOption = shouldShowRemoveOption
            )
            TabItem.Waypoints -> DataTabContent(
                shouldShowScrubTool = shouldShowScrubTool,
                listItems = waypoints,
                tabItem = TabItem.Waypoints,
                modifier = modifier,
                isInSelectMode = isInSelectMode,
                selectedItemsUuids = selectedItemsUuids,
                disabledItemsUuids = disabledItemsUuids,
                onClick = onClick,
                shouldShowNavigateOption = shouldShowNavigateOption,
                shouldShowShareOption = shouldShowShareOption,
                shouldShowRemoveOption = shouldShowRemoveOption
            )
            TabItem.Lines -> DataTabContent(
                shouldShowScrubTool = shouldShowScrubTool,
                listItems = lines,
                tabItem = TabItem.Lines,
                modifier = modifier,
                isInSelectMode = isInSelectMode,
                selectedItemsUuids = selectedItemsUuids,
                disabledItemsUuids = disabledItemsUuids,
                onClick = onClick,
                shouldShowNavigateOption = shouldShowNavigateOption,
                shouldShowShareOption = shouldShowShareOption,
                shouldShowRemoveOption = shouldShowRemoveOption
            )
        }
    }
}

/**
 * Shows one tab's items inside a Scaffold. A null list draws nothing, an empty list draws the
 * tab's placeholder, and otherwise a lazy column with an optional scrub tool lists LibraryItem
 * rows. Select mode changes the start padding, the divider indent, the row colours and which
 * dividers are drawn.
 */
@Composable
fun DataTabContent(
    shouldShowScrubTool: Boolean,
    listItems: List<LibraryItemModel>?,
    tabItem: TabItem,
    modifier: Modifier,
    isInSelectMode: Boolean,
    selectedItemsUuids: List<UUID>,
    disabledItemsUuids: List<UUID>,
    onClick: (LibraryClick) -> Unit,
    shouldShowNavigateOption: Boolean,
    shouldShowShareOption: Boolean,
    shouldShowRemoveOption: Boolean = false
) {
    // In select mode the checkbox start padding replaces the regular horizontal margin. This
    // padding is applied to the whole column, not to each row.
    val startPadding =
        dimensionResource(
            id = if (isInSelectMode) {
                R.dimen.library_item_checkbox_start_padding
            } else {
                R.dimen.saved_tab_horizontal_margin
            }
        )

    val dividerStartIndent =
        dimensionResource(
            id = if (isInSelectMode) {
                R.dimen.create_collection_library_item_divider_start_indent
            } else {
                R.dimen.library_item_divider_start_indent
            }
        )
    Scaffold(
        modifier = modifier.fillMaxSize()
    ) { paddingValues ->
        when {
            // A null list means the items are not loaded yet: nothing is shown
            listItems == null -> Unit
            // The empty check runs before the lazy column, so an empty tab shows its placeholder
            // instead of an empty scroll area.
            listItems.isEmpty() -> NoItemsPlaceholder(tabItem = tabItem, modifier = modifier)
            else -> {
                // contentPadding takes the Scaffold's padding values, so the list content is laid
                // out within them.
                LazyColumnWithScrubTool(
                    shouldShowScrubTool = shouldShowScrubTool,
                    modifier = modifier
                        .padding(start = startPadding)
                        .fillMaxSize(),
                    state = rememberLazyListState(),
                    contentPadding = paddingValues,
                    horizontalAlignment = Alignment.Start,
                    icon = painterResource(R.drawable.ic_scrub_tool)
                ) {
                    // Items are keyed by uuid, which lets Compose keep each row's state when the
                    // list changes order. Compose requires these keys to be unique, so the list
                    // must not hold the same uuid twice.
                    itemsIndexed(items = listItems, key = { _, item ->
                        item.uuid
                    }) { index, item ->
                        val disabledItem = disabledItemsUuids.contains(item.uuid)
                        // Selection only counts in select mode; outside it, a uuid in
                        // selectedItemsUuids has no effect on the row.
                        val isChecked = isInSelectMode && selectedItemsUuids.contains(item.uuid)
                        // A disabled row never gets the selected background, even when its uuid is
                        // in the selected list.
                        val backgroundColor =
                            if (isChecked && !disabledItem) colorListSelected else MaterialTheme.colors.background
                        // Disabled takes precedence over checked: a row that is both disabled and
                        // selected shows Indeterminate, which LibraryItem also uses to disable the
                        // row click.
                        val checkBoxState = when {
                            disabledItem -> ToggleableState.Indeterminate
                            isChecked -> ToggleableState.On
                            else -> ToggleableState.Off
                        }

                        // Outside select mode, every row except the first gets a divider above it.
                        // In select mode the divider is also dropped between two consecutive
                        // selected rows. With rows A, B, C, D and B, C selected, dividers sit
                        // above B and D but not above C. This check uses only the selected list,
                        // so disabled rows count too.
                        var showDivider = index != 0
                        if (isInSelectMode) {
                            if (index != 0) {
                                showDivider = !selectedItemsUuids.contains(item.uuid) ||
                                        !selectedItemsUuids.contains(listItems[index - 1].uuid)
                            }
                        }

                        if (showDivider) {
                            // The divider is emitted in the same lazy item as the row, above it,
                            // so it scrolls and is keyed together with that row.
                            Divider(startIndent = dividerStartIndent)
                        }

                        LibraryItem(
                            itemModel = item,
                            modifier = Modifier,
                            isInSelectMode = isInSelectMode,
                            shouldDisableItem = disabledItem,
                            checkBoxState = checkBoxState,
                            onClick = onClick,
                            shouldShowNavigateOption = shouldShowNavigateOption,
                            shouldShowShareOption = shouldShowShareOption,
                            shouldShowRemoveOption = shouldShowRemoveOption,
                            backgroundColor = backgroundColor,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one library row: an optional checkbox, a type-specific icon, the name and a subtitle, and,
 * outside select mode, an overflow menu button. Tapping the row or its checkbox emits the same
 * LibraryClick.Item with the item's uuid and type. Menu choices emit LibraryClick.LibraryAction
 * carrying the whole model.
 */
@Composable
fun LibraryItem(
    itemModel: LibraryItemModel,
    modifier: Modifier = Modifier,
    isInSelectMode: Boolean = false,
    shouldDisableItem: Boolean = false,
    checkBoxState: ToggleableState = ToggleableState.Off,
    onClick: (LibraryClick) -> Unit,
    backgroundColor: Color = MaterialTheme.colors.background,
    shouldShowNavigateOption: Boolean,
    shouldShowShareOption: Boolean,
    shouldShowRemoveOption: Boolean = false,
) {
    // Null when the item has no line colour, in which case the icon is drawn without a tint
    // filter.
    val lineColorTint = itemModel.lineColor?.let {
        Color(LineColorResources.getArgbColor(it))
    }
    // The date line is the localised created label and the formatted date, joined by a single
    // space.
    val itemDate = "${stringResource(R.string.info_field_title_created)} ${itemModel.dateCreatedFormatted}"

    // Disabled rows are dimmed to the disabled alpha. The row is clickable outside select mode,
    // and in select mode only when it is neither disabled nor Indeterminate.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (shouldDisableItem) ContentAlpha.disabled else ContentAlpha.high)
            .clickable(
                enabled = (isInSelectMode && !shouldDisableItem && checkBoxState != ToggleableState.Indeterminate) || !isInSelectMode,
                onClick = {
                    onClick(
                        LibraryClick.Item(
                            itemModel.uuid, itemType = itemModel.type
                        )
                    )
                }
            )
            .background(backgroundColor)
            .heightIn(min = dimensionResource(R.dimen.library_item_height))
            .wrapContentHeight()
            .semantics(mergeDescendants = true) {
                // Descendants are merged into one accessibility node, described by the item type's
                // enum name.
                contentDescription = itemModel.type.name
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Flags black and dark blue lines in dark theme, and white lines in light theme. Flagged
        // items get a different line icon, load their drawable through the themed context below,
        // and skip the tint filter.
        val isWhiteItem = if (isSystemInDarkTheme()) {
            itemModel.lineColor in listOf(LineColor.BLACK, LineColor.DARK_BLUE)
        } else {
            itemModel.lineColor == LineColor.WHITE
        }
        // Picks the outlined icon style for the theme wrapper. Only dark blue and black have their
        // own variant; every other colour uses the base style.
        val iconRes = when (itemModel.lineColor) {
            LineColor.DARK_BLUE -> R.style.OutlinedIconTheme_DarkBlue
            LineColor.BLACK -> R.style.OutlinedIconTheme_Black
            else -> R.style.OutlinedIconTheme
        }
        val context = LocalContext.current
        val iconTheme = ContextThemeWrapper(context, iconRes)

        // Waypoints use their symbol's icon. They fall back to the blue flag when there is no raw
        // symbol or Symbol.fromCode finds no match. Other types use a line icon that depends on
        // isWhiteItem.
        val iconResDrawable = if (itemModel.type == ItemType.WAYPOINT) {
            itemModel.rawSymbol?.let {
                Symbol.fromCode(itemModel.rawSymbol)?.getSymbolIcon()
            } ?: Symbol.BLUE_FLAG.getSymbolIcon()
        } else {
            getLineIconRes(itemModel.type.toLineType(), isWhiteItem)
        }

        // Flagged items load the drawable through the themed wrapper so that the outlined style
        // applies, while others load it from the plain context. Either call may return null, which
        // the Image below handles.
        val iconPainter = if (isWhiteItem) {
            AppCompatResources.getDrawable(iconTheme, iconResDrawable)
        } else {
            context.getDrawable(iconResDrawable)
        }

        // weight(1f) lets this group take the width left over after the more button.
        Row(
            modifier = modifier
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isInSelectMode) {
                // An Indeterminate checkbox uses a dedicated colour resource, and its disabled
                // shade is that colour at medium alpha.
                val checkBoxColor = if (checkBoxState == ToggleableState.Indeterminate) {
                    colorResource(R.color.library_remove_item_checkbox_color)
                } else {
                    colorPrimary()
                }
                // The checkbox reports the same click as the row and is disabled together with it.
                TriStateCheckbox(
                    state = checkBoxState,
                    onClick = {
                        onClick(
                            LibraryClick.Item(
                                itemModel.uuid, itemType = itemModel.type
                            )
                        )
                    },
                    enabled = !shouldDisableItem,
                    colors = CheckboxDefaults.colors(
                        checkedColor = checkBoxColor,
                        checkmarkColor = Color.White,
                        disabledColor = checkBoxColor.copy(alpha = ContentAlpha.medium)
                    )
                )
            }
            // A null drawable falls back to painterResource with the same id. The line-colour tint
            // applies only to items not flagged by isWhiteItem, so flagged icons keep the colours
            // of their themed drawable.
            Image(
                painter = iconPainter?.let { DrawablePainter(it) } ?: painterResource(iconResDrawable),
                contentDescription = null,
                modifier = modifier
                    .size(
                        width = dimensionResource(R.dimen.library_item_image_width),
                        height = dimensionResource(R.dimen.library_item_image_height)
                    ),
                colorFilter = lineColorTint?.let { tint ->
                    if (!isWhiteItem) ColorFilter.tint(tint) else null
                }
            )

            Column(
                modifier = modifier
                    .padding(start = dimensionResource(R.dimen.medium_small_margin)),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = itemModel.name,
                    fontSize = dimensionResource(id = R.dimen.text_size_medium).value.sp,
                    fontWeight = FontWeight.Light,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                // The subtitle defaults to the date line. With non-blank notes it becomes the
                // notes and date combined by a format string, and only then is an accessibility
                // description built from the distance label and that text.
                var accessibilityTextForSubtitle = ""
                var distance = itemDate
                if (!itemModel.notes.isNullOrBlank()) {
                    distance = stringResource(
                        R.string.library_item_subtitle_text_format,
                        itemModel.notes, itemDate
                    )
                    accessibilityTextForSubtitle = stringResource(
                        R.string.coordinates_whitespace_format,
                        stringResource(R.string.distance_to_item_label), distance
                    )
                }
                Text(
                    modifier = modifier.semantics {
                        contentDescription = accessibilityTextForSubtitle
                    },
                    text = distance,
                    color = libraryItemSubtitleTextColor(),
                    fontSize = dimensionResource(id = R.dimen.text_size_medium_medium).value.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
            }
        }

        // The overflow menu is left out in select mode, where the row shows a checkbox instead.
        if (!isInSelectMode) {
            LibraryItemMoreButton(
                modifier = modifier,
                shouldShowNavigateOption = shouldShowNavigateOption,
                shouldShowShareOption = shouldShowShareOption,
                shouldShowRemoveOption = shouldShowRemoveOption
            ) { action ->
                onClick(LibraryClick.LibraryAction(itemModel, action))
            }
        }
    }
}

/**
 * Shows a more icon that opens a dropdown of actions from SavedTabMoreAction.moreOptions and
 * reports the chosen action type. The open flag is remembered per button, so each row's menu opens
 * and closes on its own.
 */
@Composable
fun LibraryItemMoreButton(
    modifier: Modifier,
    shouldShowNavigateOption: Boolean,
    shouldShowShareOption: Boolean,
    shouldShowRemoveOption: Boolean = false,
    onActionClicked: (SavedTabMoreAction) -> Unit
) {
    var showMenu by remember {
        mutableStateOf(false)
    }

    Box(
        modifier = modifier
            .padding(end = dimensionResource(id = R.dimen.medium_medium_margin)),
        contentAlignment = Alignment.TopEnd
    ) {
        // Tapping the icon toggles the menu, and tapping outside closes it through
        // onDismissRequest.
        IconButton(
            onClick = {
                showMenu = !showMenu
            },
            content = {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = null
                )
            })
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = {
                showMenu = false
            }
        ) {
            // The filter drops DELETE when the remove option is shown and REMOVE otherwise, so the
            // two never appear together. GO and SHARE are then skipped unless their flags are set.
            // For example, with all three flags false, neither GO, SHARE nor REMOVE appears.
            SavedTabMoreAction.moreOptions.filterNot {
                when {
                    shouldShowRemoveOption -> it.type == SavedTabMoreAction.DELETE
                    else -> it.type == SavedTabMoreAction.REMOVE
                }
            }.forEach { item ->
                if (!shouldShowNavigateOption && item.type == SavedTabMoreAction.GO) return@forEach
                if (!shouldShowShareOption && item.type == SavedTabMoreAction.SHARE) return@forEach

                // The menu is marked closed before the callback runs, so it is hidden whatever the
                // callback does next.
                DropdownMenuItem(onClick = {
                    showMenu = false
                    item.type.let(onActionClicked)
                }) {
                    Text(
                        modifier = modifier,
                        text = stringResource(item.type.labelRes)
                    )
                }
            }
        }
    }
}

/**
 * Fills a fixed-height area with an empty state image and a message chosen by the tab. The same
 * waypoint drawable is used for every tab.
 */
@Composable
fun NoItemsPlaceholder(
    tabItem: TabItem,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.no_items_placeholder_height))
    ) {
        val description = when (tabItem) {
            TabItem.Data -> R.string.label_nothing_saved
            TabItem.Waypoints -> R.string.label_no_saved_waypoints
            TabItem.Lines -> R.string.label_no_saved_courses
        }
        val drawable = R.drawable.ic_waypoint
        EmptyStatePlaceholder(
            painterResource(drawable),
            dimensionResource(id = R.dimen.no_library_data_image_width),
            dimensionResource(id = R.dimen.no_library_data_image_height),
            stringResource(description)
        )
    }
}

/**
 * Jumps the pager without animation to the page index the tab reports through pageIndex. It is
 * suspending, so it must run inside a coroutine.
 */
@OptIn(ExperimentalPagerApi::class)
private suspend fun scrollToTab(
    pagerState: PagerState,
    tabItem: TabItem
) {
    pagerState.scrollToPage(tabItem.pageIndex)
}
