/*
 * Fills a lazy grid with the collection rules page: a full-width description, then for each rule
 * type a header row, that rule's controls when it is switched on, and a label row. A type counts
 * as switched on when rulesToggleStates holds a non-null rule for it. Taps on devices and item
 * types reach onClick as the DeviceRuleState or ItemType itself, while the date section hands
 * onClick, currentIndex and the month callbacks to calendarMonths. The class is itself a
 * (LazyGridScope) -> Unit, so an instance can be passed as grid content.
 */
package ui.compose.saved.collections.rules

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import animation.CornerShapes
import coil.compose.rememberAsyncImagePainter
import com.garmin.android.apps.explore.R
import composetheme.addToCollectionButtonBackgroundColor
import com.garmin.explore.library.datastore.CollectionRule
import ui.compose.saved.collections.rules.calendar.CalendarViewModel
import ui.compose.saved.collections.rules.calendar.calendarMonths
import ui.stringformat.DateFormatter
import util.isSingleItem

/**
 * currentIndex, increaseMonth and decreaseMonth are used only by the date section's calendar.
 */
internal class RulesMainPageGridContent(
    private val rulesToggleStates: Map<CollectionRuleType, CollectionRule?>,
    private val calendarState: CalendarViewModel,
    private val onClick: (Any) -> Unit,
    private val currentIndex: Int,
    private val increaseMonth: () -> Unit,
    private val decreaseMonth: () -> Unit,
    private val pairedDevicesList: List<DeviceRuleState>,
    private val dateFormatter: DateFormatter
): (LazyGridScope) -> Unit {
    /**
     * Runs inside the grid's content block, so every item and itemsIndexed call below appends
     * cells in order.
     */
    override fun invoke(scope: LazyGridScope) = with(scope) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            descriptionContent()
        }

        // Sections appear in the order all() returns the types, and each one ends with its label
        // row.
        val ruleTypes = CollectionRuleType.all()
        ruleTypes.forEach { type ->

            val isEnabled = rulesToggleStates[type] != null
            // The header row is added for every type, enabled or not, and spans the full grid
            // width.
            item(span = { GridItemSpan(maxLineSpan) }) {
                pairedDeviceItemContent(type, rulesToggleStates, dateFormatter, pairedDevicesList, isEnabled, onClick)
            }

            when (type) {
                CollectionRuleType.LOCATION -> {
                    // An enabled location rule shows only boxContent; no rule values are passed to
                    // it.
                    if (isEnabled) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            boxContent()
                        }
                    }
                }
                CollectionRuleType.DEVICE -> {
                    if (isEnabled) {
                        // Adds one cell per paired device: a single device fills the whole row,
                        // otherwise each device takes one column.
                        itemsIndexed(
                            items = pairedDevicesList,
                            span = { _, _ -> GridItemSpan(if (pairedDevicesList.isSingleItem()) maxLineSpan else 1) }
                        ) { index, item ->
                            val bottomLeft: Dp
                            val bottomRight: Dp
                            val displayName: String
                            val icon: Painter
                            // Relies on the DEVICE entry holding a DeviceRule; the card is
                            // selected when its unitId is in the rule's unitIds.
                            val isSelected = (rulesToggleStates[type] as CollectionRule.DeviceRule)
                                .unitIds
                                .contains(item.unitId())

                            // The when covers both DeviceRuleState cases so that icon is assigned
                            // exactly once. Device images load from imageUrl through Coil, while
                            // the Explore entry uses the bundled app icon.
                            when (item) {
                                is DeviceRuleState.Device -> {
                                    icon = rememberAsyncImagePainter(model = item.imageUrl)
                                }
                                is DeviceRuleState.Explore -> {
                                    icon = painterResource(id = R.drawable.explore_app_icon)
                                }
                            }

                            // Round the bottom corners of the cards in the last grid row
                            if (pairedDevicesList.isSingleItem()) {
                                // In this case only the card at lastIndex rounds both bottom
                                // corners.
                                bottomLeft = if (index == pairedDevicesList.lastIndex) dimensionResource(id = R.dimen.rules_card_corner_radius) else 0.dp
                                bottomRight = if (index == pairedDevicesList.lastIndex) dimensionResource(id = R.dimen.rules_card_corner_radius) else 0.dp
                            } else {
                                // With several devices the first card of the last row rounds its
                                // bottom-left corner and the last card its bottom-right corner,
                                // e.g. three devices round index 2 only, four round indices 2 and 3.
                                bottomLeft = if (index == pairedDevicesList.lastIndex - pairedDevicesList.lastIndex % 2) dimensionResource(id = R.dimen.rules_card_corner_radius) else 0.dp
                                bottomRight = if (index == pairedDevicesList.lastIndex) dimensionResource(id = R.dimen.rules_card_corner_radius) else 0.dp
                            }

                            displayName = item.displayName()

                            // Color.Unspecified leaves the device image in its own colours, and a
                            // tap passes the DeviceRuleState to onClick.
                            SelectableIconWithText(
                                imageVector = icon,
                                modifier = Modifier
                                    .background(
                                        shape = CornerShapes(
                                            bottomStart = bottomLeft,
                                            bottomEnd = bottomRight
                                        ),
                                        color = addToCollectionButtonBackgroundColor(),
                                    ),
                                onClick = { onClick(item) },
                                tint = Color.Unspecified,
                                text = displayName,
                                iconHeight = dimensionResource(id = R.dimen.device_rule_icon_height),
                                iconWidth = dimensionResource(id = R.dimen.device_rule_icon_width),
                                isSelected = isSelected,
                            )
                        }
                    }
                }
                CollectionRuleType.DATE -> {
                    if (isEnabled) {
                        // calendarMonths adds its own cells to this grid scope.
                        calendarMonths(calendarState, onClick, currentIndex, increaseMonth, decreaseMonth)
                    }
                }

                CollectionRuleType.ITEM_TYPE -> {
                    if (isEnabled) {
                        // With exactly two entries, index 0 (lastIndex - 1) rounds its bottom-left
                        // corner and index 1 its bottom-right, forming the section's bottom edge.
                        val itemTypes = listOf(ItemType.WAYPOINT, ItemType.COURSE)
                        itemsIndexed(
                            items = itemTypes,
                        ) { index, type ->
                            val isSelected = (rulesToggleStates[CollectionRuleType.ITEM_TYPE] as CollectionRule.ItemTypes).types.map { it.toItemType() }.contains(type)
                            val titleTextId = type.titleTextId
                            val icon = type.drawableId
                            // COURSE takes the width dimen as icon height and the height dimen as
                            // icon width, and WAYPOINT uses them the other way round, because
                            // iconWidth feeds iconHeight and width feeds iconWidth below.
                            val iconWidth = if (type == ItemType.COURSE) {
                                dimensionResource(id = R.dimen.item_type_rule_icon_width)
                            } else {
                                dimensionResource(id = R.dimen.item_type_rule_icon_height)
                            }

                            val width = if (type == ItemType.COURSE) {
                                dimensionResource(id = R.dimen.item_type_rule_icon_height)
                            } else {
                                dimensionResource(id = R.dimen.item_type_rule_icon_width)
                            }

                            // Selected types are tinted colorPrimary and others the title colour;
                            // a tap passes the ItemType to onClick.
                            SelectableIconWithText(
                                imageVector = painterResource(id = icon),
                                modifier = Modifier
                                    .background(
                                        shape = CornerShapes(
                                            bottomStart = if (index == itemTypes.lastIndex - 1) dimensionResource(id = R.dimen.rules_card_corner_radius) else 0.dp,
                                            bottomEnd = if (index == itemTypes.lastIndex) dimensionResource(id = R.dimen.rules_card_corner_radius) else 0.dp
                                        ),
                                        color = addToCollectionButtonBackgroundColor(),
                                    ),
                                onClick = { onClick(type) },
                                tint = colorResource(id = if (isSelected) R.color.colorPrimary else R.color.chart_details_info_item_title_color),
                                text = stringResource(id = titleTextId),
                                iconHeight = iconWidth,
                                iconWidth = width,
                                isSelected = isSelected,
                            )
                        }
                    }
                }
                else -> {}
            }

            // The label row closes each section whether or not the rule is enabled.
            item(span = { GridItemSpan(maxLineSpan) }) {
                ruleLabelContent(type)
            }
        }
    }
}
