/*
 * Draws the bodies of the rules page: the Save button, the item type tiles, the device tiles and
 * the month calendar for the date rule. Each grid keeps no state of its own. It reads the current
 * CollectionRule value only to mark tiles or days as selected, and it reports taps as
 * CollectionsAction values through onClick. The date grid also depends on its caller: the arrows
 * only call increaseMonth and decreaseMonth, so the caller must change currentIndex. The day
 * highlighting comes from the calendarDays state, not from dateRuleState.
 */
package ui.compose.saved.collections.rules

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.device.unitIdUnsignedValue
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionRule
import composetheme.colorPrimary
import java.time.format.TextStyle
import java.util.Locale
import ui.compose.saved.collections.CollectionsAction
import ui.compose.saved.collections.rules.calendar.CalendarUiState
import ui.compose.saved.collections.rules.calendar.CalendarViewModel
import ui.compose.saved.collections.rules.calendar.SelectedState
import ui.compose.saved.collections.rules.calendar.daysOfWeek

/** The rules page's Save: a filled button with its label. */
@Composable
fun FilledButton(buttonLabel: String, enabled: Boolean = true, onClick: () -> Unit) {
    // With enabled false, Button ignores taps, so onClick only runs while the caller allows
    // saving.
    Button(onClick = onClick, enabled = enabled) {
        Text(text = buttonLabel)
    }
}

/** The item type rule's body: one tile per type, selected while the rule holds it. */
@Composable
fun ItemTypeFilterGrid(rule: CollectionRule.ItemTypes, onClick: (CollectionsAction) -> Unit) {
    // Every tile has weight 1f, so the tiles share the row's width equally.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        // The tiles follow declaration order, waypoint then course. A tile is selected when its
        // objectType is in rule.types; for example, types holding only POINT selects just the
        // waypoint tile.
        ItemType.values().forEach { type ->
            SelectableIconWithText(
                modifier = Modifier.weight(1f),
                onClick = ItemTypeSelectHandler(onClick, type),
                icon = painterResource(type.drawableId),
                tint = colorPrimary(),
                iconWidth = dimensionResource(R.dimen.item_type_rule_icon_width),
                iconHeight = dimensionResource(R.dimen.item_type_rule_icon_height),
                text = stringResource(type.titleTextId),
                isSelected = type.objectType in rule.types
            )
        }
    }
}

/** The device rule's body: one tile per paired device (and the app), selected while the rule holds its unit id. */
@Composable
fun DevicesFilterGrid(
    modifier: Modifier = Modifier,
    deviceRuleState: CollectionRule.DeviceRule,
    pairedDevicesList: List<DeviceRuleState>,
    onClick: (CollectionsAction) -> Unit
) {
    Column(modifier = modifier) {
        // The devices are laid out two per row. For example, three devices give rows [a, b] and
        // [c]. Since each tile has weight 1f, the lone c fills its whole row. An empty list draws
        // an empty column.
        pairedDevicesList.chunked(2).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // A tile is selected when the value from unitIdUnsignedValue for its unit id is in
                // the rule's unitIds.
                row.forEach { device ->
                    SelectableIconWithText(
                        modifier = Modifier.weight(1f),
                        onClick = DeviceSelectHandler(onClick, device),
                        icon = painterResource(CollectionRuleType.DEVICE.iconRes),
                        tint = colorPrimary(),
                        iconWidth = dimensionResource(R.dimen.device_rule_icon_width),
                        iconHeight = dimensionResource(R.dimen.device_rule_icon_height),
                        text = device.name(),
                        isSelected = device.unitId().unitIdUnsignedValue() in deviceRuleState.unitIds
                    )
                }
            }
        }
    }
}

/**
 * The date rule's body: the month at [currentIndex] of the calendar with its previous/next arrows, the days of the
 * week and its days; a tap on a day sends it as the range's next end.
 */
@Composable
fun DateFilterGrid(
    onClick: (CollectionsAction) -> Unit,
    dateRuleState: CollectionRule.DateRange,
    currentIndex: Int,
    increaseMonth: () -> Unit,
    decreaseMonth: () -> Unit,
    calendarState: CalendarViewModel,
    calendarDays: State<CalendarUiState>
) {
    // getOrNull gives null for a negative index or one past the end, and then nothing is drawn at
    // all, not even the arrows.
    val month = calendarState.months.getOrNull(currentIndex) ?: return
    val yearMonth = month.yearMonth
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = decreaseMonth) { Icon(Icons.Default.KeyboardArrowLeft, contentDescription = null) }
            // The header shows the month's full standalone name in the default locale, followed by
            // the year.
            Text(
                text = "${yearMonth.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())} ${yearMonth.year}",
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center
            )
            IconButton(onClick = increaseMonth) { Icon(Icons.Default.KeyboardArrowRight, contentDescription = null) }
        }
        // The first day that daysOfWeek returns sets both the header order and the number of
        // leading blanks below.
        val weekDays = daysOfWeek()
        Row(modifier = Modifier.fillMaxWidth()) {
            weekDays.forEach {
                Text(
                    text = it.getDisplayName(TextStyle.NARROW, Locale.getDefault()),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
            }
        }
        // Days before the month's first one are blanks, so each day falls under its weekday.
        val leading = (yearMonth.atDay(1).dayOfWeek.value - weekDays.first().value + 7) % 7
        // For example, a month starting on a Wednesday (value 3) with weeks starting on Sunday
        // (value 7) gives (3 - 7 + 7) % 7 = 3 blanks. For a 31-day month, cells then holds 34
        // entries.
        val cells = List(leading) { null } + (1..yearMonth.lengthOfMonth()).map { yearMonth.atDay(it) }
        // 34 cells give four full weeks and a last chunk of six. getOrNull fills the missing
        // column with null, so every row keeps seven equal columns.
        cells.chunked(7).forEach { week ->
            Row(modifier = Modifier.fillMaxWidth()) {
                (0 until 7).forEach { column ->
                    val date = week.getOrNull(column)
                    // Each cell is a square. Blank cells get no click and no tint. A day is tinted
                    // at 20% primary only for START, MIDDLE or END, so SINGLE_DATE and UNSELECTED
                    // days stay plain.
                    Box(
                        modifier = Modifier.weight(1f).aspectRatio(1f).then(
                            if (date == null) Modifier else Modifier.clickable { onClick(CollectionsAction.DateRangeChanged(date)) }
                        ).then(
                            if (date != null && calendarDays.value.stateOf(date) in
                                setOf(SelectedState.START, SelectedState.MIDDLE, SelectedState.END)
                            ) Modifier.background(MaterialTheme.colors.primary.copy(alpha = 0.2f)) else Modifier
                        ),
                        contentAlignment = Alignment.Center
                    ) {
                        if (date != null) Text(text = date.dayOfMonth.toString())
                    }
                }
            }
        }
    }
}
