/*
 * Draws the activity summary bottom sheet: a header card with the activity icon, title, three
 * statistics and a more-actions button, above a lazy list whose items come from
 * ActivitySummaryListBuilder. Both sit in a VerticalNestedScrollView painted with a vertical
 * gradient from the activity color into the theme background. The view model supplies the summary
 * state and the sheet's zoom level, and the scroll position is sent back to it through
 * setFullScreen. LineChartWithInfo builds one chart section from a title, a ChartInfo strip of
 * summary values, a LineSummaryChart and an X axis legend. ElevationText, SpeedText and
 * styleFirstWord format the values in those strips.
 */
package ui.compose.saved.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import com.github.mikephil.charting.data.Entry
import app.formatting.ChartValueFormatter
import app.settings2.UnitPreferences
import composetheme.colorPrimary
import composetheme.libraryItemSubtitleTextColor
import composetheme.libraryItemTitleTextColor
import ui.compose.saved.SavedTabMoreAction
import ui.compose.saved.SectionTitle
import ui.compose.saved.charts.LineChart
import ui.compose.util.ChartType
import ui.compose.util.ColorInterpolator
import ui.compose.util.VerticalNestedScrollView
import ui.compose.util.CardHandle
import ui.compose.util.getChartLabelResource
import ui.compose.util.fontDimensionResource
import ui.compose.util.MoreActionButton
import ui.compose.util.TextButtonWithIcon
import ui.settings.units.DistanceSystem

/**
 * Builds the whole sheet from two view model flows. The summary flow feeds the header and the
 * list, and the zoom level flow fades the card handle. Each emission from either flow recomposes
 * the sheet, and scrolling is reported back through setFullScreen.
 */
@Composable
internal fun ActivitySummaryBottomSheetContent(
        viewModel: ActivitySummaryViewModel,
        chartValueFormatter: ChartValueFormatter,
        unitsSettingsRepository: UnitPreferences
) {
    val scrollViewState = rememberLazyListState()
    // Until the zoom level flow emits, 0.59 stands in for it. ColorInterpolator.rampDown turns the
    // value into the alpha that the header passes to CardHandle.
    val sheetOffset by viewModel.getZoomLevel().collectAsState(initial = 0.59f)
    val slideAlpha = ColorInterpolator.rampDown(1.0f, sheetOffset)
    // Becomes true when the first item has scrolled more than 170 px, or when any later item is
    // the first one visible. For example, index 0 at offset 200 gives true, index 0 at offset 100
    // gives false, and index 1 at offset 0 gives true. The offsets come from the list state handed
    // to VerticalNestedScrollView below.
    val shouldShowToolbarTitle = derivedStateOf {
        //Ask scroll state when to start showing
        scrollViewState.firstVisibleItemScrollOffset > 170.0f || scrollViewState.firstVisibleItemIndex > 0
    }
    // Reading .value here subscribes this composable to the summary flow, so every new summary
    // redraws the header and rebuilds the list.
    val uiState = viewModel.summary.collectAsState().value
    // The interop connection passes nested scroll deltas to a View-based parent, so scrolling the
    // content can also move the host sheet. The gradient is rebuilt from the current activity
    // type's color on each recomposition.
    VerticalNestedScrollView(modifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .background(
                    brush = Brush.verticalGradient(ColorInterpolator.createGradient(uiState.activityType.provideColor(), MaterialTheme.colors.background))),
            state = scrollViewState,
            header = {
                ActivitySummaryHeader(slideAlpha = slideAlpha, uiState = uiState,
                        onClick = { viewModel.handleClick() },
                        onMoreActionClicked = ActivitySummaryMoreActionHandler(viewModel))
            },
            content = {
                LazyColumn(modifier = Modifier.wrapContentHeight()) {
                    // The builder is constructed with the state and dependencies, then invoked
                    // with this LazyListScope. Its items therefore go straight into this
                    // LazyColumn.
                    ActivitySummaryListBuilder(
                            uiState = uiState,
                            chartValueFormatter = chartValueFormatter,
                            unitsSettingsRepository = unitsSettingsRepository,
                            viewModel = viewModel
                    )(this)
                }
            }
    )

    // The effect is keyed on the boolean, so setFullScreen runs once on first composition and then
    // only when the threshold is crossed in either direction. It does not run on every scroll
    // frame.
    LaunchedEffect(shouldShowToolbarTitle.value) {
        viewModel.setFullScreen(shouldShowToolbarTitle.value)
    }
}

/**
 * Lays out the header card: a centered handle, then a column with the icon and title row, the
 * primary value row, the second and third statistics, and the more-actions row. The modifier
 * parameter is also the base for most child modifiers, so whatever a caller passes is applied to
 * those children too.
 */
@Composable
private fun ActivitySummaryHeader(
        modifier: Modifier = Modifier,
        slideAlpha: Float,
        uiState: ActivitySummaryUiState,
        onClick: (ActivitySummaryUiState) -> Unit,
        onMoreActionClicked: (action: SavedTabMoreAction) -> Unit) {
    // getActivityTitleFormatted returns a pair: the full title text and the length of its leading
    // part. The leading part is restyled below.
    val (activityTitleFormatted, firstSpanLength) =
            uiState.getActivityTitleFormatted()
    // The handle is drawn first and centered in the Box. The column is aligned to the bottom and
    // pushed down by the card top margin, so the handle stays above the text.
    Box(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        CardHandle(modifier = Modifier.align(Alignment.Center), slideAlpha = slideAlpha)
        val cardTopMargin = dimensionResource(id = R.dimen.saved_tab_activity_summary_card_top_margin)
        Column(modifier = modifier
                .padding(
                        start = dimensionResource(id = R.dimen.medium_normal_margin),
                        top = cardTopMargin,
                        end = dimensionResource(id = R.dimen.medium_normal_margin))
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Row(modifier = modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.medium_small_margin)),
                    verticalAlignment = Alignment.CenterVertically) {
                // When the state is not outlined, the icon is tinted with the activity color. When
                // it is outlined, Color.Unspecified applies no tint and the drawable keeps its own
                // colors.
                Icon(
                        painter = painterResource(id = uiState.iconRes),
                        contentDescription = null,
                        modifier = modifier
                                .size(dimensionResource(id = R.dimen.saved_tab_activity_summary_icon_size))
                                .padding(start = dimensionResource(id = R.dimen.medium_small_margin)),
                        tint = uiState.activityType.provideColor().takeUnless { uiState.outlined } ?: Color.Unspecified
                )
                Column(
                        modifier = modifier.padding(start = dimensionResource(id = R.dimen.medium_small_margin))
                ) {
                    Text(
                        // The leading part of the title gets its own weight
                        text = buildAnnotatedString {
                            append(activityTitleFormatted)
                            // Only characters 0 until firstSpanLength are set to Normal weight,
                            // and the rest keep the Text's Bold. With a hypothetical title "Run
                            // Morning" and length 3, "Run" is normal and " Morning" is bold.
                            addStyle(SpanStyle(fontWeight = FontWeight.Normal), 0, firstSpanLength)
                        },
                        color = libraryItemTitleTextColor(),
                        fontSize = dimensionResource(id = R.dimen.saved_tab_activity_summary_card_title_text_size).value.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp
                    )
                    // A null map pick title is shown as an empty string.
                    Text(text = uiState.mapPickTitle.orEmpty(),
                            color = libraryItemSubtitleTextColor(),
                            fontSize = dimensionResource(id = R.dimen.saved_tab_activity_summary_card_subtitle_text_size).value.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.sp
                    )
                }
            }
            // This is the primary statistic row. The value and unit use different sizes but share
            // a baseline, and they are centered as a pair with a medium-small gap between them.
            Row(modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = dimensionResource(id = R.dimen.very_small_margin)),
                    horizontalArrangement = Arrangement.spacedBy(
                            dimensionResource(id = R.dimen.medium_small_margin),
                            Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Bottom) {
                Text(text = uiState.firstFieldValue,
                        modifier = modifier.alignByBaseline(),
                        color = libraryItemTitleTextColor(),
                        fontSize = dimensionResource(id = R.dimen.saved_tab_activity_primary_text_value_text_size).value.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp)
                Text(text = uiState.firstFieldUnit,
                        modifier = modifier.alignByBaseline(),
                        color = libraryItemTitleTextColor(),
                        fontSize = dimensionResource(id = R.dimen.saved_tab_activity_primary_text_unit_text_size).value.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp)
            }
            // SpaceBetween pushes the second statistic to the start edge and the third to the end
            // edge. Each column is aligned by its first baseline, which is its label text.
            Row(modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom) {
                Column(modifier = modifier.wrapContentWidth().alignByBaseline(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                    // The label string resource comes from the activity type, so the wording
                    // changes with the activity type while the values come from the state.
                    Text(text = stringResource(id = uiState.activityType.secondStatisticTitle),
                            color = libraryItemTitleTextColor(),
                            fontSize = dimensionResource(id = R.dimen.saved_tab_activity_label_text_size).value.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.sp
                    )
                    Row(
                            horizontalArrangement = Arrangement.spacedBy(
                                    dimensionResource(
                                            id = R.dimen.very_small_margin),
                                    Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.Bottom) {
                        Text(text = uiState.secondFieldValue,
                                modifier = modifier.alignByBaseline(),
                                color = libraryItemTitleTextColor(),
                                fontSize = dimensionResource(id = R.dimen.saved_tab_activity_secondary_text_value_text_size).value.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 0.sp)
                        Text(text = uiState.secondFieldValueUnit,
                                modifier = modifier.alignByBaseline(),
                                color = libraryItemTitleTextColor(),
                                fontSize = dimensionResource(id = R.dimen.saved_tab_activity_secondary_text_unit_text_size).value.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 0.sp)
                    }
                }
                Column(modifier = modifier.wrapContentWidth().alignByBaseline(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = stringResource(id = uiState.activityType.thirdStatisticTitle),
                            color = libraryItemTitleTextColor(),
                            fontSize = dimensionResource(id = R.dimen.saved_tab_activity_label_text_size).value.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.sp
                    )
                    Row(
                            horizontalArrangement = Arrangement.spacedBy(
                                    dimensionResource(
                                            id = R.dimen.very_small_margin),
                                    Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.Bottom) {
                        Text(text = uiState.thirdFieldValue,
                                modifier = modifier.alignByBaseline(),
                                color = libraryItemTitleTextColor(),
                                fontSize = dimensionResource(id = R.dimen.saved_tab_activity_secondary_text_value_text_size).value.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 0.sp)
                        Text(text = uiState.thirdFieldValueUnit,
                                modifier = modifier.alignByBaseline(),
                                color = libraryItemTitleTextColor(),
                                fontSize = dimensionResource(id = R.dimen.saved_tab_activity_secondary_text_unit_text_size).value.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 0.sp)
                    }
                }
            }
            // This row has a fixed button height. The parent maps each chosen action's type to
            // ActivitySummaryMoreActionHandler(viewModel).
            Row(modifier = modifier
                    .padding(top = dimensionResource(id = R.dimen.medium_small_margin))
                    .height(dimensionResource(id = R.dimen.saved_tab_card_button_height))
                    .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.medium_small_margin))
            ) {
                // A new action list is built from SavedTabMoreAction.activityActions() on every
                // recomposition of this row.
                val moreActionItemList = SavedTabMoreAction.activityActions()
                MoreActionButton(modifier = modifier,
                        actions = moreActionItemList,
                        onActionClicked = { action -> onMoreActionClicked(action.type) })
            }
        }
    }
}

/**
 * Shows the summary values above a chart, chosen by chart type. The nullable stat is safe-cast to
 * the subtype that matches the chart type. A null stat or a different subtype still lays out the
 * row, but with empty text. Heart rate, heart rate zones and any other type draw nothing.
 */
@Composable
private fun ChartInfo(chartType: ChartType, chartInfo: ActivityStat?) {
    when (chartType) {
        ChartType.PACE -> {
            // Because of as?, a stat of another subtype gives null here instead of throwing.
            val paceInfo = chartInfo as? ActivityStat.Pace
            Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Center
            ) {
                // The average pace uses the larger bold info size.
                Text(
                        modifier = Modifier.alignByBaseline(),
                        text = paceInfo?.formattedAvgPace ?: "",
                        fontSize = fontDimensionResource(R.dimen.saved_tab_activity_summary_chart_info_text_size),
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal,
                        letterSpacing = 0.sp,
                        color = libraryItemTitleTextColor()
                )
                // The best pace uses the smaller unit size at normal weight, with extra horizontal
                // padding that separates it from the average.
                Text(
                        modifier = Modifier
                                .alignByBaseline()
                                .padding(horizontal = dimensionResource(id = R.dimen.very_small_margin)),
                        text = paceInfo?.formattedBestPace ?: "",
                        fontSize = fontDimensionResource(R.dimen.saved_tab_activity_summary_chart_info_unit_text_size),
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                        letterSpacing = 0.sp,
                        color = libraryItemTitleTextColor()
                )
            }
        }
        ChartType.ELEVATION -> {
            val elevationInfo = chartInfo as? ActivityStat.Elevation
            Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(
                            dimensionResource(
                                    id = R.dimen.chart_info_horizontal_space),
                            Alignment.CenterHorizontally)
            ) {
                // Total ascent with an up arrow. styleFirstWord keeps the number at the large bold
                // size and renders the words after it at the smaller unit size. For example, "120
                // m" shows "120" large and " m" small.
                ElevationText(
                        text = elevationInfo?.formattedTotalAscent.orEmpty()
                                .styleFirstWord(
                                        fontDimensionResource(
                                                R.dimen.saved_tab_activity_summary_chart_info_unit_text_size),
                                        FontWeight.Normal
                                ),
                        fontSize = fontDimensionResource(R.dimen.saved_tab_activity_summary_chart_info_text_size),
                        icon = painterResource(id = R.drawable.ic_straight_up_arrow)
                )
                // Total descent reuses the up arrow drawable, and flipIconVertically rotates it
                // 180 degrees so it points down.
                ElevationText(
                        text = elevationInfo?.formattedTotalDescent.orEmpty()
                                .styleFirstWord(
                                        fontDimensionResource(
                                                R.dimen.saved_tab_activity_summary_chart_info_unit_text_size),
                                        FontWeight.Normal
                                ),
                        fontSize = fontDimensionResource(R.dimen.saved_tab_activity_summary_chart_info_text_size),
                        icon = painterResource(id = R.drawable.ic_straight_up_arrow),
                        flipIconVertically = true
                )
            }
        }
        ChartType.SPEED -> {
            val speedInfo = chartInfo as? ActivityStat.Speed
            Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(
                            dimensionResource(
                                    id = R.dimen.chart_info_horizontal_space),
                            Alignment.CenterHorizontally)
            ) {
                // Maximum and average speed share the single formattedUnit, so both show the same
                // unit.
                SpeedText(
                        fieldText = stringResource(id = R.string.info_field_title_max),
                        valueText = speedInfo?.formattedMaxSpeed.orEmpty(),
                        unitText = speedInfo?.formattedUnit.orEmpty(),
                )
                SpeedText(
                        fieldText = stringResource(id = R.string.info_field_title_avg),
                        valueText = speedInfo?.formattedAvgSpeed.orEmpty(),
                        unitText = speedInfo?.formattedUnit.orEmpty(),
                )
            }
        }
        // Heart rate charts have no info strip, and neither does any other chart type.
        ChartType.HEART_RATE, ChartType.HR_ZONES -> {

        }
        else -> {

        }
    }
}

/**
 * Draws an icon next to already styled text, centered vertically. The padding comes from
 * resources, and only the font size and the icon's rotation vary between calls.
 */
@Composable
fun ElevationText(
        text: AnnotatedString,
        fontSize: TextUnit,
        icon: Painter,
        flipIconVertically: Boolean = false
) {
    // Rotating by 180 degrees turns the icon upside down, so one arrow drawable can mean both up
    // and down.
    val rotation = if (flipIconVertically) 180f else 0f
    Row(
            modifier = Modifier.wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.rotate(rotation)
        )
        Text(
                text = text,
                modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.medium_small_margin)),
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                fontStyle = FontStyle.Normal,
                letterSpacing = 0.sp,
                color = libraryItemTitleTextColor()
        )
    }
}

// Styles everything after the first word with the given size and weight
internal fun String.styleFirstWord(fontSize: TextUnit, fontWeight: FontWeight): AnnotatedString {
    // split always returns at least one element, so getOrNull(0) here is never null and the Elvis
    // fallback is not reached. The span starts at the first space. "1,234 ft" gives length 5, so "
    // ft", including its space, is styled. A string with no space styles nothing. A leading space
    // gives an empty first word, so the whole string is styled. An empty string gives the range 0
    // until 0.
    var firstWord = split(" ").getOrNull(0)
    val firstSpanLength = firstWord?.length ?: 0
    return buildAnnotatedString {
        append(this@styleFirstWord)
        addStyle(
                style = SpanStyle(
                        fontSize = fontSize,
                        fontWeight = fontWeight
                ), start = firstSpanLength, end = this@styleFirstWord.length
        )
    }
}

/**
 * Builds one chart section. A title row may carry a "view chart" button, an info strip and a
 * legend follow only when there are entries, and the fixed-height chart box is always present.
 * When chartTitle is null, the title comes from the chart type's resources.
 */
@Composable
fun LineChartWithInfo(
        chartTitle: String? = null,
        activityChartType: ChartType,
        chartState: ChartState?,
        chartValueFormatter: ChartValueFormatter,
        onViewChartClick: (ChartType) -> Unit,
        topPadding: Dp = dimensionResource(id = R.dimen.saved_tab_field_icon_size),
        unitsSettingsRepository: UnitPreferences,
        xAxisOption: XAxisOption = XAxisOption.Time,
        viewChartAvailable: Boolean = true
) {
    // This value is read when the section composes. It picks the title label and is also passed to
    // XAxisLegend.
    val distanceSystem: DistanceSystem = unitsSettingsRepository.distanceSystem
    // The chart type's label resource depends on the distance system and may be null. Null means
    // the title has no label argument.
    val chartTitleResource =
            activityChartType.getChartLabelResource(distanceSystem)

    val formattedChartTitle =
            chartTitleResource?.let {
                // When a label exists, titleRes is treated as a format string and the label is its
                // argument. Otherwise titleRes is used on its own.
                stringResource(id = activityChartType.titleRes, stringResource(id = it))
            } ?: stringResource(id = activityChartType.titleRes)

    Column(
            modifier = Modifier
                    .wrapContentHeight()
                    .padding(top = topPadding)
    ) {
        SectionTitle(
                titleText = chartTitle ?: formattedChartTitle,
                showDivider = true,
                bottomDividerGradient = true,
                endComposable = {
                    if (viewChartAvailable && !chartState?.chartEntries.isNullOrEmpty()) {
                        // The button appears only when the caller allows it and the chart has at
                        // least one entry. Clicking it reports this section's chart type through
                        // onViewChartClick.
                        TextButtonWithIcon(
                                text = stringResource(id = R.string.label_view_chart),
                                icon = null,
                                color = colorPrimary(),
                                onClick = { onViewChartClick(activityChartType) }
                        )
                    }
                }
        )
        // The info strip gets a fixed height so ChartInfo's rows, including the fillMaxSize pace
        // row, are bounded.
        if (!chartState?.chartEntries.isNullOrEmpty()) {
            Row(
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen.activity_summary_chart_info_height))
            ) {
                ChartInfo(
                        chartType = activityChartType,
                        chartInfo = chartState?.chartInfo
                )
            }
        }
        // The chart box keeps its fixed height even with no entries, so the section's height does
        // not change when data is missing.
        Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.activity_summary_chart_height))){
            // A null chart state becomes an empty entry list, so LineSummaryChart always receives
            // a list.
            LineSummaryChart(
                    activityChartType = activityChartType,
                    chartData = chartState?.chartEntries ?: emptyList(),
                    chartValueFormatter = chartValueFormatter,
                    xAxisOption = xAxisOption)
        }
        // The legend is shown only with data. It receives the full chart state and the distance
        // system used for the title.
        if (!chartState?.chartEntries.isNullOrEmpty()) {
            Row(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                // XAxisLegend gets the same x axis option as the chart, so the legend matches the
                // axis that was drawn.
                XAxisLegend(xAxisOption, chartState, distanceSystem)
            }
        }
    }
}

/**
 * Sends pace, elevation and speed to LineChart with the matching chart type. Every other chart
 * type renders nothing, which leaves the caller's fixed-height box empty.
 */
@Composable
fun LineSummaryChart(
        activityChartType: ChartType,
        chartData: List<Entry>,
        chartValueFormatter: ChartValueFormatter,
        xAxisOption: XAxisOption
) {
    when (activityChartType) {
        ChartType.PACE -> {
            LineChart(
                    values = chartData,
                    chartType = ChartType.PACE,
                    chartValueFormatter = chartValueFormatter,
                    xAxisOption = xAxisOption
            )
        }
        ChartType.ELEVATION -> {
            LineChart(
                    values = chartData,
                    chartType = ChartType.ELEVATION,
                    chartValueFormatter = chartValueFormatter,
                    xAxisOption = xAxisOption
            )
        }
        ChartType.SPEED -> {
            LineChart(
                    values = chartData,
                    chartType = ChartType.SPEED,
                    chartValueFormatter = chartValueFormatter,
                    xAxisOption = xAxisOption
            )
        }
        else -> {

        }
    }
}

/**
 * Draws one speed statistic: a field label, a value and a unit. The three texts share a baseline
 * despite their different sizes and colors.
 */
@Composable
fun SpeedText(
        fieldText: String,
        valueText: String,
        unitText: String
) {
    // Converting the dimension to .value.dp gives back the same Dp value. It is used as the gap
    // between the label, the value and the unit.
    Row(
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.small_margin).value.dp),
            verticalAlignment = Alignment.Bottom
    ) {
        Text(
                text = fieldText,
                modifier = Modifier.alignByBaseline(),
                fontSize = fontDimensionResource(R.dimen.speed_chart_field_text_size),
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Normal,
                letterSpacing = 0.sp,
                color = colorResource(id = R.color.speed_chart_info_field_text_color)
        )
        Text(
                text = valueText,
                modifier = Modifier.alignByBaseline(),
                fontSize = fontDimensionResource(R.dimen.saved_tab_activity_summary_chart_info_text_size),
                fontWeight = FontWeight.Bold,
                fontStyle = FontStyle.Normal,
                color = libraryItemTitleTextColor(),
                letterSpacing = 0.sp
        )
        Text(
                text = unitText,
                modifier = Modifier.alignByBaseline(),
                fontSize = fontDimensionResource(R.dimen.saved_tab_activity_summary_chart_info_unit_text_size),
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                color = libraryItemTitleTextColor(),
                letterSpacing = 0.sp
        )
    }
}
