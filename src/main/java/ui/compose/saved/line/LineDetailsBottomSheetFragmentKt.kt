/*
 * Builds the Compose content of a bottom sheet that shows one saved line from the state of a
 * LineDetailsViewModel. LineDetailsContent collects the view model's state flows and passes a
 * LineDetailsUiState snapshot to a header and a scrolling body, which are laid out inside
 * VerticalNestedScrollView. The header, body and LineDetailsPointsButton draw only from that
 * state. They report each tap upward as a LineDetailsAction, and LineDetailsContent sends it to
 * viewModel.action. The scroll position also goes back to the view model through setCanNavigate.
 * The JvmName annotation sets the JVM class name under which these top-level functions are
 * compiled.
 */
@file:JvmName("LineDetailsBottomSheetFragmentKt")

package ui.compose.saved.line

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.LineType

import app.formatting.ChartValueFormatter

import app.display.LineColorResources

import geomath.GeoPointConverter

import app.settings2.UnitPreferences

import composetheme.accentColor
import composetheme.cardBackgroundColor
import composetheme.filledButtonTextColor
import composetheme.libraryItemSubtitleTextColor
import composetheme.libraryItemTitleTextColor
import composetheme.outlinedButtonBackgroundColor

import ui.collection.getPointCount
import ui.compose.saved.SavedTabMoreAction
import ui.compose.saved.SectionHeader
import ui.compose.saved.activities.XAxisOption
import ui.compose.saved.activities.LineChartWithInfo
import ui.compose.saved.collections.AddToCollectionButton
import ui.compose.saved.collections.CollectionsHorizontalList
import ui.compose.saved.waypoint.FieldDetails
import ui.compose.saved.waypoint.FieldDetailsWithLeadingIcon
import ui.compose.util.ChartType
import ui.compose.util.ColorInterpolator
import ui.compose.util.ButtonWithIconAndText
import ui.compose.util.CardHandle
import ui.compose.util.MoreActionButton
import ui.compose.util.OutlinedButtonWithIconAndText
import ui.compose.util.VerticalNestedScrollView
import ui.compose.util.fontDimensionResource

import java.util.UUID

/**
 * Entry point for the sheet: it owns the list state shared by the nested scroll view and the
 * toolbar-title check, and it is the only place here that calls the view model directly.
 */
@Composable
internal fun LineDetailsContent(
    viewModel: LineDetailsViewModel,
    onVisibleCollectionsUUIDs: (List<UUID>) -> Unit,
    chartValueFormatter: ChartValueFormatter,
    unitsSettingsRepository: UnitPreferences
) {
    val scrollViewState = rememberLazyListState()
    // Until opacityF emits, 0.59f is used, so the card handle has an alpha on the very first
    // frame; the value is then passed through ColorInterpolator.rampDown to get the handle's
    // alpha.
    val slideOffset = viewModel.opacityF.collectAsState(initial = 0.59f).value
    val slideAlpha = ColorInterpolator.rampDown(1f, slideOffset)
    // The toolbar title appears once the header has scrolled out of view
    val shouldShowToolbarTitle = derivedStateOf {
        // Worked cases: first item visible with an offset of 171 gives true, the same item at an
        // offset of 100 gives false, and any second or later item at the top gives true whatever
        // its offset.
        scrollViewState.firstVisibleItemScrollOffset > 170f || scrollViewState.firstVisibleItemIndex > 0
    }
    // Every recomposition reads one snapshot of the UI state, and both header and body are drawn
    // from that same snapshot.
    val uiState = viewModel.mutableUiState.collectAsState().value
    VerticalNestedScrollView(
        Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .background(MaterialTheme.colors.background),
        scrollViewState,
        {
            // Header actions are forwarded to the view model unchanged; only the overflow menu
            // needs translating from SavedTabMoreAction into LineDetailsAction.
            LineDetailsHeader(
                slideAlpha = slideAlpha,
                uiState = uiState,
                onClick = { click -> viewModel.action(click) },
                onMoreActionClicked = { action ->
                    when (action) {
                        SavedTabMoreAction.DELETE -> viewModel.action(LineDetailsAction.DeleteClick)
                        // Share carries the uuid and name from the snapshot in use when this
                        // lambda was created; any other menu action falls into the else branch and
                        // does nothing here.
                        SavedTabMoreAction.SHARE -> viewModel.action(
                            LineDetailsAction.Share(uiState.uuid, uiState.name)
                        )
                        else -> Unit
                    }
                }
            )
        },
        {
            LineDetailsBody(
                uiState,
                onVisibleCollectionsUUIDs,
                { click -> viewModel.action(click) },
                chartValueFormatter,
                unitsSettingsRepository
            )
        }
    )
    // Keying the effect on the Boolean means it restarts only when the value flips, so
    // setCanNavigate runs once on first composition and then once per change, not on every scroll
    // frame.
    LaunchedEffect(shouldShowToolbarTitle.value) {
        viewModel.setCanNavigate(shouldShowToolbarTitle.value)
    }
}

/**
 * Top part of the sheet: a card handle, the line's icon, name and distance/direction subtitle, and
 * a row of action buttons. The same modifier parameter is applied to the outer Box and to the
 * inner Column and Rows as well.
 */
@Composable
private fun LineDetailsHeader(
    modifier: Modifier = Modifier,
    slideAlpha: Float,
    uiState: LineDetailsUiState,
    onClick: (LineDetailsAction) -> Unit,
    onMoreActionClicked: (SavedTabMoreAction) -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The handle sits at the top centre of the Box, above the Column, and gets its alpha from
        // slideAlpha.
        CardHandle(Modifier.align(Alignment.TopCenter), slideAlpha)
        val topMargin = dimensionResource(R.dimen.saved_tab_activity_summary_card_top_margin)
        Column(
            modifier = modifier
                .padding(
                    start = dimensionResource(R.dimen.medium_normal_margin),
                    top = topMargin,
                    end = dimensionResource(R.dimen.medium_normal_margin)
                )
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Dark line colors need a light icon on top of them
            val isDarkLineColor = listOf(LineColorResources.getArgbColor(LineColor.DARK_BLUE), LineColorResources.getArgbColor(LineColor.BLACK))
                .contains(uiState.lineColor)
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.medium_small_margin)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(uiState.iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.medium_small_margin))
                        .size(dimensionResource(R.dimen.saved_tab_horizontal_margin))
                        .drawBehind {
                            // The circle is drawn behind the icon's content and centred in its
                            // bounds, filled with the line's own color, so the tinted icon shows
                            // on a disc of that color; the radius is in pixels.
                            drawCircle(color = Color(uiState.lineColor), radius = 55f)
                        },
                    tint = if (isDarkLineColor) Color.White else Color.Black
                )
                Column(
                    modifier = modifier.padding(start = dimensionResource(R.dimen.saved_tab_horizontal_margin))
                ) {
                    Text(
                        text = uiState.name,
                        color = libraryItemTitleTextColor(),
                        fontSize = fontDimensionResource(R.dimen.saved_tab_activity_summary_card_title_text_size),
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp
                    )
                    // The check uses only formattedDistance: a blank distance, empty or whitespace
                    // only, shows the no-data string even if a direction is set, and otherwise
                    // both values are put into one formatted string.
                    val subtitle = if (!uiState.formattedDistance.isBlank()) {
                        stringResource(
                            R.string.distance_and_heading,
                            uiState.formattedDistance,
                            uiState.formattedDirection
                        )
                    } else {
                        stringResource(R.string.info_field_value_no_data)
                    }
                    Text(
                        text = subtitle,
                        color = libraryItemSubtitleTextColor(),
                        fontSize = fontDimensionResource(R.dimen.saved_tab_activity_summary_card_subtitle_text_size),
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.sp
                    )
                }
            }
            // The buttons split the row by weight. With Navigate shown, it and Customize each take
            // half the width left after the more button. With Navigate hidden, Customize takes all
            // of that width.
            Row(
                modifier = modifier
                    .padding(top = dimensionResource(R.dimen.medium_normal_margin))
                    .height(dimensionResource(R.dimen.saved_tab_card_button_height))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.medium_small_margin))
            ) {
                if (uiState.canNavigate) {
                    // Navigate sends the uuid, name, line type and the center point converted with
                    // GeoPointConverter.toParcelable, so the handler gets everything it needs
                    // without reading the state again.
                    ButtonWithIconAndText(
                        text = stringResource(R.string.button_navigate),
                        textColor = filledButtonTextColor(),
                        fontSize = fontDimensionResource(R.dimen.saved_tab_text_button_text_size),
                        fontStyle = FontStyle.Normal,
                        icon = painterResource(R.drawable.ic_navigation_arrow_icon),
                        iconTint = filledButtonTextColor(),
                        colors = ButtonDefaults.buttonColors(backgroundColor = accentColor()),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_medium_small)),
                        modifier = modifier
                            .fillMaxHeight()
                            .weight(1f, fill = true),
                        onClick = {
                            onClick(
                                LineDetailsAction.Navigate(
                                    uiState.uuid,
                                    uiState.name,
                                    GeoPointConverter.toParcelable(uiState.centerPoint),
                                    uiState.lineType
                                )
                            )
                        }
                    )
                }
                // This button is labelled Customize but sends LineDetailsAction.ExportClick.
                OutlinedButtonWithIconAndText(
                    text = stringResource(R.string.button_label_customize),
                    textColor = libraryItemTitleTextColor(),
                    fontSize = fontDimensionResource(R.dimen.saved_tab_text_button_text_size),
                    fontStyle = FontStyle.Normal,
                    icon = painterResource(R.drawable.ic_edit_black_24dp),
                    iconTint = accentColor(),
                    colors = ButtonDefaults.buttonColors(backgroundColor = outlinedButtonBackgroundColor()),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_medium_small)),
                    border = BorderStroke(1.dp, accentColor()),
                    modifier = modifier
                        .fillMaxHeight()
                        .weight(1f, fill = true),
                    onClick = { onClick(LineDetailsAction.ExportClick) }
                )
                // The menu entries depend on the line type, but the callback passed in from
                // LineDetailsContent acts only on DELETE and SHARE.
                val moreActions = SavedTabMoreAction.forLineType(uiState.lineType)
                MoreActionButton(
                    modifier = modifier,
                    actions = moreActions,
                    onActionClicked = { action -> onMoreActionClicked(action.type) }
                )
            }
        }
    }
}

/**
 * Scrolling body as a LazyColumn: a stats row, an optional points button, the elevation chart and
 * the collections section, in that order, spaced evenly.
 */
@Composable
private fun LineDetailsBody(
    uiState: LineDetailsUiState,
    onVisibleCollectionsUUIDs: (List<UUID>) -> Unit,
    onClick: (LineDetailsAction) -> Unit,
    chartValueFormatter: ChartValueFormatter,
    unitsSettingsRepository: UnitPreferences
) {
    LazyColumn(
        contentPadding = PaddingValues(
            vertical = dimensionResource(R.dimen.saved_tab_activity_summary_card_top_margin)
        ),
        verticalArrangement = Arrangement.spacedBy(space = dimensionResource(R.dimen.medium_normal_margin))
    ) {
        item {
            // Each field is sized to 35% of this row's width, so three fields (105%) plus the two
            // dividers and spacing are wider than the screen, and the row scrolls sideways.
            LazyRow(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                contentPadding = PaddingValues(
                    horizontal = dimensionResource(id = R.dimen.saved_tab_horizontal_margin)
                ),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.medium_normal_margin))
            ) {
                item {
                    FieldDetails(
                        Modifier.fillParentMaxWidth(0.35f),
                        stringResource(id = R.string.label_length),
                        uiState.formattedLength
                    )
                }
                // Each divider fills the row's height at 1 dp wide, separating the fields that sit
                // beside it.
                item { Divider(modifier = Modifier.fillParentMaxHeight().width(1.dp)) }
                item {
                    FieldDetailsWithLeadingIcon(
                        R.drawable.ic_straight_up_arrow,
                        Modifier.fillParentMaxWidth(0.35f),
                        stringResource(id = R.string.info_field_title_elevation_gain),
                        uiState.formattedElevationGain
                    )
                }
                item { Divider(modifier = Modifier.fillParentMaxHeight().width(1.dp)) }
                item {
                    FieldDetails(
                        Modifier.fillParentMaxWidth(0.35f),
                        stringResource(id = R.string.info_field_title_created_on),
                        uiState.formattedCreationDate
                    )
                }
            }
        }

        val namedPoints = uiState.namedPoints
        // The points item is added only when all three conditions hold: the type is COURSE or
        // ROUTE, namedPoints is non-null, and it has at least one point. For example, a ROUTE with
        // zero points gets no item at all.
        if ((uiState.lineType in listOf(LineType.COURSE, LineType.ROUTE))
            && namedPoints != null
            && namedPoints.getPointCount() > 0) {
            item {
                LineDetailsPointsButton(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = dimensionResource(R.dimen.saved_tab_horizontal_margin)),
                    uiState = uiState,
                    onClick = { onClick(LineDetailsAction.PointsClick) }
                )
            }
        }

        // When elevationChartState is null, the chart still gets an item; only its type falls back
        // to ChartType.ELEVATION, and the null state itself is passed through.
        val chartState = uiState.elevationChartState
        item {
            // The chart is always plotted against distance on its x axis.
            LineChartWithInfo(
                null,
                chartState?.chartType ?: ChartType.ELEVATION,
                chartState,
                chartValueFormatter,
                {},
                0.dp,
                unitsSettingsRepository,
                XAxisOption.Distance,
                false
            )
        }

        item {
            // The Edit action is shown only when the collection list is non-empty; tapping it
            // sends EditClick.
            SectionHeader(
                sectionTitle = stringResource(id = R.string.info_field_title_collections),
                isButtonVisible = uiState.collectionList.isNotEmpty(),
                actionButtonContent = {
                    Text(
                        text = stringResource(id = R.string.button_title_edit),
                        modifier = Modifier.clickable(
                            onClick = {
                                onClick(LineDetailsAction.EditClick)
                            }
                        ),
                        color = accentColor(),
                        fontSize = fontDimensionResource(R.dimen.text_size_medium),
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp
                    )
                }
            )

            // Emptiness is checked before nulls are removed, so a list holding only null entries
            // takes the else branch and shows an empty horizontal list.
            if (uiState.collectionList.isEmpty()) {
                // With no collections, an add button that sends SaveClick takes the place of the
                // list.
                AddToCollectionButton(
                    Modifier.padding(
                        start = dimensionResource(id = R.dimen.saved_tab_horizontal_margin),
                        top = dimensionResource(id = R.dimen.medium_medium_margin),
                        end = dimensionResource(id = R.dimen.saved_tab_horizontal_margin)
                    ),
                    { onClick(LineDetailsAction.SaveClick) }
                )
            } else {
                // Tapping a collection sends its uuid as CollectionClick, and the visible-uuid
                // callback from the caller is handed on so the list can report which collections
                // are on screen.
                CollectionsHorizontalList(
                    uiState.collectionList.filterNotNull(),
                    { collectionUuid -> onClick(LineDetailsAction.CollectionClick(collectionUuid)) },
                    onVisibleCollectionsUUIDs,
                    false
                )
            }
        }
    }
}

/**
 * Full-width card-style button that shows how many named points the line has, with a chevron at
 * the end; the whole surface calls onClick.
 */
@Composable
fun LineDetailsPointsButton(
    modifier: Modifier,
    uiState: LineDetailsUiState,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_small)),
        colors = ButtonDefaults.buttonColors(backgroundColor = cardBackgroundColor()),
        contentPadding = PaddingValues(dimensionResource(R.dimen.medium_medium_margin))
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_course_points),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(dimensionResource(R.dimen.saved_tab_field_icon_size)),
            tint = libraryItemTitleTextColor()
        )
        val points = uiState.namedPoints
        // A null namedPoints counts as zero, so the label still renders even when the caller has
        // not checked for null.
        val pointCount = if (points != null) points.getPointCount() else 0
        Text(
            text = stringResource(
                if (pointCount == 1) R.string.label_point_count_singular else R.string.label_point_count_plural,
                pointCount
            ),
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen.small_margin))
                .align(Alignment.CenterVertically),
            color = libraryItemTitleTextColor(),
            fontSize = fontDimensionResource(R.dimen.text_size_medium),
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp
        )
        // The weighted spacer takes all the free width in the button's row, which pushes the
        // chevron to the end edge.
        Spacer(Modifier.weight(1f))
        Icon(
            painter = painterResource(R.drawable.ic_chevron_end_black_24dp),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(dimensionResource(R.dimen.saved_tab_field_icon_size)),
            tint = libraryItemSubtitleTextColor()
        )
    }
}
