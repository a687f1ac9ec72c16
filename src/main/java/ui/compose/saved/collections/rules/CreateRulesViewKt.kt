/*
 * Builds the Compose screen where the rules of one collection are switched on and edited.
 * RulesMainPageContent sets up a scaffold with a save action and a back button on top, the
 * selected-item count at the bottom, and a two-column grid that holds one full-width card per
 * entry of rulesToggleStates. Each card is drawn by FilterToggle, and while its rule holds a value
 * a fading panel below it shows the editor for that type. The screen keeps no rule state of its
 * own: every click becomes a CollectionsAction passed to onClick, and the cards redraw from the
 * map and flags the caller passes back in. SelectableIconWithText draws a selectable icon tile,
 * and RuleDescriptionText draws one styled line of text.
 */
package ui.compose.saved.collections.rules

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionRule
import composetheme.addItemsButtonBackgroundColor
import composetheme.addToCollectionButtonBackgroundColor
import composetheme.colorPrimary
import composetheme.libraryItemSubtitleTextColor
import composetheme.libraryItemTitleTextColor
import composetheme.switchColors
import kotlin.Pair
import ui.compose.saved.collections.CollectionsAction
import ui.compose.saved.collections.DiscardChangesDialog
import ui.compose.saved.collections.formatDateRange
import ui.compose.util.fontDimensionResource
import app.device.unitIdUnsignedValue
import ui.compose.util.ListItemDivider
import ui.compose.util.NavigationIconBackButton
import ui.compose.util.TopAppBar
import ui.compose.saved.collections.rules.calendar.CalendarViewModel
import ui.stringformat.DateFormatter

/**
 * Cards appear in the iteration order of rulesToggleStates. selectedItemsCount defaults to 0 and
 * shouldEnableSaveButton defaults to true. currentIndex, increaseMonth, decreaseMonth and
 * calendarState are used only by the date panel.
 */
@Composable
fun RulesMainPageContent(
    onClick: (action: CollectionsAction) -> Unit,
    collectionName: String,
    selectedItemsCount: Int = 0,
    calendarState: CalendarViewModel,
    rulesToggleStates: Map<CollectionRuleType, CollectionRule?>,
    displayConfirmationDialog: Boolean,
    pairedDevicesList: List<DeviceRuleState>,
    shouldEnableSaveButton: Boolean = true,
    dateFormatter: DateFormatter,
    currentIndex: Int,
    increaseMonth: () -> Unit,
    decreaseMonth: () -> Unit
) {
    // The content lambda applies the scaffold's pageBody padding to the grid, so the grid's first
    // and last rows are not drawn under the top and bottom bars.
    Scaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.title_rules_for_collection, collectionName),
                actions = {
                    if (shouldEnableSaveButton){
                        // Only the enabled save button sits in a Box with end padding. Its click
                        // sends CollectionsAction.SelectNone to the parent.
                        Box(
                            modifier = Modifier
                                .padding(end = dimensionResource(R.dimen.medium_small_margin))
                        ){
                            FilledButton(
                                buttonLabel = stringResource(R.string.btn_label_save),
                                onClick = { onClick(CollectionsAction.SelectNone) },
                            )
                        }
                    } else {
                        // When saving is not allowed, the same label is shown disabled with an
                        // empty handler, so no action reaches the parent from it.
                        FilledButton(
                            buttonLabel = stringResource(R.string.btn_label_save),
                            enabled = false,
                            onClick = {},
                        )
                    }
                },
                navigationIcon = { NavigationIconBackButton { onClick(CollectionsAction.CreateCollection) } }
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .background(addItemsButtonBackgroundColor())
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen.medium_normal_margin)),
                contentAlignment = Alignment.Center
            ) {
                // The count is put into the label_items_selected format string, so a count of 3
                // shows that string with 3 in place of its argument.
                Text(
                    text = stringResource(
                        R.string.label_items_selected,
                        selectedItemsCount
                    ),
                    fontSize = fontDimensionResource(R.dimen.text_size_medium_small),
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.sp
                )
            }
        },
        content = { pageBody ->
            val paddingModifier = Modifier.padding(pageBody)
            LazyVerticalGrid(
                modifier = paddingModifier,
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(
                    horizontal = dimensionResource(R.dimen.saved_tab_horizontal_margin)
                )
            ) {
                // The span is maxLineSpan, which covers both columns of the fixed two-column grid,
                // so the description spans the full width above the rule cards.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    ComposableSingletons.CreateRulesViewKt.descriptionContent(this)
                }
                // Every entry also spans both columns. The grid therefore shows one card per row
                // even though it has two columns.
                rulesToggleStates.forEach { (ruleType, ruleValue) ->
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        // A rule is on while the map holds a value for it; a click asks the parent
                        // to switch it, and the card follows the map it gets back.
                        val toggleState = ruleValue != null
                        // The card, then its panel below it.
                        Column {
                        // The rule type is paired with its value so the card can build its summary
                        // text. A click sends ToggleRule with the opposite of the current state: a
                        // DATE entry that holds a value sends ToggleRule(DATE, false).
                        FilterToggle(
                            dateFormatter = dateFormatter,
                            ruleType = Pair(ruleType, ruleValue),
                            pairedDevicesList = pairedDevicesList,
                            filterState = toggleState,
                            onClick = {
                                onClick(CollectionsAction.ToggleRule(ruleType, !toggleState))
                            }
                        )
                        // The panel fades in and out over 500 ms with LinearOutSlowInEasing. It
                        // starts and ends at alpha 0, so it is invisible at both ends of the
                        // animation.
                        AnimatedVisibility(
                            modifier = Modifier,
                            visible = toggleState,
                            enter = fadeIn(
                                initialAlpha = 0f,
                                animationSpec = tween(500, easing = LinearOutSlowInEasing)
                            ),
                            exit = fadeOut(
                                targetAlpha = 0f,
                                animationSpec = tween(500, easing = LinearOutSlowInEasing)
                            )
                        ) {
                            // Once the rule is off the map holds no value for it, so its panel is
                            // left empty while it fades out.
                            if (ruleValue != null) when (ruleType) {
                                // Each branch below casts the value to the subtype that matches
                                // its rule type. A value of any other subtype throws
                                // ClassCastException.
                                CollectionRuleType.DATE -> {
                                    // Precondition: while the DATE rule is on, its map value must
                                    // be a CollectionRule.DateRange.
                                    val selectedDateRange = ruleValue as CollectionRule.DateRange
                                    // The date grid receives the current calendar state and the
                                    // CalendarViewModel itself, together with the month index and
                                    // the callbacks that change the month.
                                    val calendarDays = calendarState.state
                                    DateFilterGrid(onClick = {
                                        onClick(it)
                                    }, dateRuleState = selectedDateRange, currentIndex, increaseMonth, decreaseMonth, calendarState, calendarDays)
                                }

                                // Location has no editor. Only a spacer gives the open card some
                                // height below its row.
                                CollectionRuleType.LOCATION -> {
                                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.medium_large_margin)))
                                }

                                CollectionRuleType.DEVICE -> {
                                    // Precondition: while the DEVICE rule is on, its map value
                                    // must be a CollectionRule.DeviceRule.
                                    val deviceRuleState = ruleValue as CollectionRule.DeviceRule
                                    // The parent's onClick is handed over unchanged, so device
                                    // choices reach the parent as actions, the same way the
                                    // toggles do.
                                    DevicesFilterGrid(
                                        modifier = Modifier
                                            .background(addItemsButtonBackgroundColor())
                                            .padding(
                                                horizontal = dimensionResource(R.dimen.medium_large_margin),
                                                dimensionResource(R.dimen.medium_normal_margin)
                                            ),
                                        deviceRuleState = deviceRuleState,
                                        pairedDevicesList = pairedDevicesList,
                                        onClick = onClick
                                    )
                                }

                                CollectionRuleType.ITEM_TYPE -> {
                                    // Precondition: while the ITEM_TYPE rule is on, its map value
                                    // must be a CollectionRule.ItemTypes, which is passed on
                                    // together with onClick.
                                    val subFilters = ruleValue as CollectionRule.ItemTypes
                                    ItemTypeFilterGrid(subFilters, onClick)
                                }
                            }
                        }
                        }
                    }
                }
            }
        }
    )
    // The dialog is composed only while the caller sets displayConfirmationDialog. It also
    // receives onClick, so its buttons report back as actions.
    if (displayConfirmationDialog){
        DiscardChangesDialog(onClick)
    }
    // The system back gesture sends the same CreateCollection action as the top-bar back icon, so
    // the parent handles both paths in one place.
    BackHandler(onBack = { onClick(CollectionsAction.CreateCollection) })
}

/**
 * Draws one rule card: an icon, a title, a one-line summary and a switch. Tapping the row or the
 * switch both call onClick. While filterState is true, a divider follows the row. The modifier
 * parameter applies only to the row, not to the outer column.
 */
@Composable
fun FilterToggle(
    dateFormatter: DateFormatter,
    ruleType: Pair<CollectionRuleType, CollectionRule?>, pairedDevicesList: List<DeviceRuleState>,
    filterState: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit
) {
    // The top corners always use the full radius, whatever the rule's state.
    val outerRadius = dimensionResource(R.dimen.rules_card_corner_radius)
    // Bottom corners are square while the rule is on, so the card joins the divider below
    val innerRadius = if (filterState) {
        0.dp
    } else {
        dimensionResource(R.dimen.rules_card_corner_radius)
    }

    Column(
        modifier = Modifier
    ) {
        Row(
            modifier = modifier
                .background(
                    addToCollectionButtonBackgroundColor(),
                    shape = RoundedCornerShape(
                        topStart = outerRadius,
                        topEnd = outerRadius,
                        bottomStart = innerRadius,
                        bottomEnd = innerRadius
                    )
                )
                .clickable(onClick = onClick)
                .padding(
                    horizontal = dimensionResource(R.dimen.medium_large_margin),
                    vertical = dimensionResource(R.dimen.medium_small_margin)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The icon is tinted with the primary color while the rule is on. Otherwise it uses
            // the chart_details_info_item_title_color resource.
            Icon(
                modifier = Modifier.size(dimensionResource(R.dimen.no_activities_image_width)),
                painter = painterResource(ruleType.first.iconRes),
                contentDescription = null,
                tint = if (filterState) {
                    colorPrimary()
                } else {
                    colorResource(id = R.color.chart_details_info_item_title_color)
                }
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = dimensionResource(R.dimen.medium_small_margin)
                    )
            ) {
                Text(
                    text = stringResource(ruleType.first.titleRes),
                    color = libraryItemTitleTextColor(),
                    fontSize = fontDimensionResource(R.dimen.text_size_medium),
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.sp
                )

                // The summary is a pair of text and text color. When the rule is off it is
                // label_off in the subtitle color. When the rule is on, the text depends on the
                // rule type and the color is always the primary color.
                val ruleDescription = if (filterState) {
                    when (ruleType.first) {
                        CollectionRuleType.DATE -> {
                            // A safe cast is used here, so a null or mismatched value shows "none
                            // selected" instead of throwing. A range whose isUnset is true shows
                            // the same text.
                            val ruleDate = ruleType.second as? CollectionRule.DateRange
                            if (ruleDate == null || ruleDate.isUnset) {
                                Pair(
                                    stringResource(R.string.label_collection_rules_none_selected),
                                    colorPrimary()
                                )
                            } else {
                                // A range that is set is shown as text produced by formatDateRange
                                // with the caller's dateFormatter.
                                Pair(
                                    ruleDate.formatDateRange(dateFormatter),
                                    colorPrimary()
                                )
                            }
                        }

                        // A location rule that is on always reads "none selected".
                        CollectionRuleType.LOCATION -> Pair(
                            stringResource(R.string.label_collection_rules_none_selected),
                            colorPrimary()
                        )

                        CollectionRuleType.DEVICE -> {
                            // Unlike the date branch, this is a hard cast, so the DEVICE value
                            // must be a non-null DeviceRule whenever the rule is on.
                            val deviceState = ruleType.second as CollectionRule.DeviceRule
                            val deviceIDSList = deviceState.unitIds
                            // An empty unitIds list shows "none selected".
                            if (deviceIDSList.isEmpty()) {
                                Pair(
                                    stringResource(R.string.label_collection_rules_none_selected),
                                    colorPrimary()
                                )
                            } else {
                                // Keeps the paired devices whose unsigned unit id appears in
                                // unitIds, in the order of pairedDevicesList. Ids with no paired
                                // device are dropped: with unitIds [7, 9] and only device 9
                                // paired, one name is shown. If no id matches, the summary is an
                                // empty string rather than "none selected".
                                val deviceNamesList = pairedDevicesList
                                    .filter { deviceIDSList.contains(it.unitId().unitIdUnsignedValue()) }
                                    .map {
                                        it.name()
                                    }
                                Pair(
                                    deviceNamesList
                                        .joinToString(
                                            separator = stringResource(R.string.comma_with_space)
                                        ),
                                    colorPrimary()
                                )
                            }
                        }

                        // The stored types are mapped through toItemType, and each resulting title
                        // resource is joined with the comma_with_space string. An empty list shows
                        // "none selected".
                        CollectionRuleType.ITEM_TYPE -> {
                            val itemTypes = ruleType.second as CollectionRule.ItemTypes
                            val itemTypeList =
                                itemTypes.types.map { objectType ->
                                    objectType.toItemType()
                                }

                            if (itemTypeList.isEmpty()) {
                                Pair(
                                    stringResource(R.string.label_collection_rules_none_selected),
                                    colorPrimary()
                                )
                            }
                            else {
                                Pair(
                                    itemTypeList
                                        .map { stringResource(it.titleTextId) }
                                        .joinToString(
                                            separator = stringResource(R.string.comma_with_space)
                                        ),
                                    colorPrimary()
                                )
                            }
                        }
                    }
                } else {
                    // An off rule shows the same label_off text whatever value it holds.
                    Pair(
                        stringResource(R.string.label_off),
                        libraryItemSubtitleTextColor()
                    )
                }

                Text(
                    text = ruleDescription.first,
                    color = ruleDescription.second,
                    fontSize = fontDimensionResource(R.dimen.text_size_small),
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.sp
                )
            }
            // The switch ignores the new checked value and only calls onClick. The parent works
            // out the new state, and filterState reflects it on the next composition.
            Switch(
                checked = filterState,
                onCheckedChange = { onClick() },
                colors = switchColors()
            )
        }
        // The divider appears only while the rule is on. It sits directly under the square bottom
        // corners and uses the card's background color, so the card and its panel read as one
        // block.
        if (filterState) {
            ListItemDivider(
                dimensionResource(R.dimen.medium_large_margin),
                addToCollectionButtonBackgroundColor()
            )
        }
    }
}

/**
 * One line of text with a fixed color, size and spacing. Only the modifier comes from the caller.
 */
@Composable
fun RuleDescriptionText(text: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = text,
        color = colorResource(id = R.color.speed_chart_info_field_text_color),
        fontSize = fontDimensionResource(R.dimen.text_size_small_medium),
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.sp
    )
}

/**
 * A square tile with an icon at the top and a label at the bottom. Selection is held by the caller
 * through isSelected, and a tap only calls onClick, so the tile changes only when the caller
 * passes a new isSelected.
 */
@Composable
fun SelectableIconWithText(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    icon: Painter,
    tint: Color,
    iconWidth: Dp,
    iconHeight: Dp,
    text: String,
    isSelected: Boolean
) {
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // Modifier order matters here. Padding comes before size, so the padding surrounds the
        // tile. Clip comes before clickable, so the touch ripple is limited to the rounded square.
        // The border and background are chained after clickable, and only when the tile is
        // selected.
        Box(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.medium_normal_margin))
                .size(dimensionResource(R.dimen.rules_item_card_size))
                .clip(shape = RoundedCornerShape(dimensionResource(R.dimen.rules_card_corner_radius)))
                .clickable { onClick() }
                .then(if (isSelected) {
                    // A selected tile gets a primary-colored border and the
                    // rules_selected_item_background_color fill, both with the same corner radius
                    // as the clip.
                    Modifier.border(
                        width = dimensionResource(R.dimen.rules_item_card_border_width),
                        color = colorPrimary(),
                        RoundedCornerShape(dimensionResource(R.dimen.rules_card_corner_radius))
                    ).background(
                        color = colorResource(id = R.color.rules_selected_item_background_color),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.rules_card_corner_radius))
                    )
                } else {
                    Modifier
                })
        ) {
            // The icon is pinned to the top center at the size the caller gives. Its content
            // description is empty, so accessibility services have no text for it.
            Icon(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(
                        top = dimensionResource(R.dimen.large_small_margin)
                    )
                    .size(iconWidth, iconHeight),
                painter = icon,
                contentDescription = "",
                tint = tint
            )
            // The label is pinned to the bottom center and limited to one line. Longer text ends
            // with an ellipsis. It is white when the tile is selected and uses the title color
            // resource otherwise.
            Text(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        bottom = dimensionResource(R.dimen.medium_small_margin)
                    ),
                text = text,
                color = colorResource(id = if (isSelected) {
                    R.color.white
                } else {
                    R.color.chart_details_info_item_title_color
                }),
                fontSize = fontDimensionResource(R.dimen.rules_item_name_text_size),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
