/*
 * Hosts a Compose bottom sheet that shows one waypoint's details, backed by a
 * WaypointDetailsViewModel shared with the parent fragment. The fragment builds a ComposeView in
 * onCreateView and, once the view exists, installs the GPX feature if it is missing and reports
 * its presence to the model. The composables read the model's flows: a header with name, distance
 * and Navigate, Edit and more-action buttons sits above a scrolling body of elevation,
 * coordinates, notes and collections. Taps become WaypointEvent values or SavedTabMoreAction types
 * handed to handler objects built from the model. The uuids of the collections shown are passed
 * back to the fragment, which deletes the matching collection snapshots.
 */
package ui.compose.saved.waypoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.composethemeadapter.MdcTheme
import com.synenex.map_snapshots_database.SnapshotType
import javax.inject.Inject
import kotlinx.coroutines.launch
import ui.compose.util.SavedTabHelper
import ui.gpx.GpxFeature
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapSnapshotFragment
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import com.google.accompanist.drawablepainter.DrawablePainter
import composetheme.cardBackgroundColor
import composetheme.colorPrimary
import composetheme.filledButtonTextColor
import composetheme.iconDisabledColor
import composetheme.libraryItemDividerColor
import composetheme.libraryItemSubtitleTextColor
import composetheme.libraryItemTitleTextColor
import composetheme.outlinedButtonBackgroundColor
import geomath.GeoPointConverter
import ui.compose.saved.SavedTabMoreAction
import ui.compose.util.CardHandle
import ui.compose.util.ColorInterpolator
import ui.compose.util.ButtonWithIconAndText
import ui.compose.util.MoreActionButton
import ui.compose.util.OutlinedButtonWithIconAndText
import ui.compose.util.VerticalNestedScrollView

/**
 * Acts as a MapSnapshotFragment, which supplies deleteSnapshots, and as a
 * MapViewConfigurationProvider that reports which map configuration the sheet uses.
 */
class WaypointDetailsBottomSheetFragment : MapSnapshotFragment(), MapViewConfigurationProvider  {

    /**
     * Scoped to the parent fragment, so this sheet and its parent share one model instance; the
     * delegate is lazy, so the injected factory must be set before the model is first read, when
     * the content composes or the coroutine in onViewCreated runs.
     */
    private val waypointDetailsViewModel : WaypointDetailsViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory.createViewModelFactory() }
    )

    /**
     * Builds the factory used by the viewModels delegate above; being lateinit, reading the model
     * before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: WaypointDetailsViewModelFactory

    @Inject lateinit var gpxFeature : GpxFeature

    @Inject lateinit var savedTabHelper: SavedTabHelper


    /**
     * Satisfies the MapViewConfigurationProvider contract; this sheet always reports the main map
     * configuration.
     */
    override val mapViewConfiguration = MapViewConfiguration.MainMap


    /**
     * The view is a bare ComposeView wrapped in MdcTheme, so the host's Material Components XML
     * theme supplies the Compose colours and typography.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // Each list of visible collection uuids from the body is passed straight to
                    // deleteSnapshots with the COLLECTION type; the body calls this whenever its
                    // collection list changes.
                    WaypointDetailsContentEntry(waypointDetailsViewModel, onUuidsSelected = {
                        deleteSnapshots(it, SnapshotType.COLLECTION)

                    })
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs in the view lifecycle's scope, so if the view is destroyed before the work finishes
        // it is cancelled and setInstalled is not called.
        viewLifecycleOwner.lifecycleScope.launch {
            // Install is attempted only for NOT_INSTALLED; any other presence value is passed
            // through unchanged.
            if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
                gpxFeature.install()
            }
            // Presence is read again after the install attempt, so the model receives the state
            // install left behind, not the value checked above.
            waypointDetailsViewModel.setInstalled(gpxFeature.presence)
        }
    }
}

/** The sheet's content: the details of the parent's waypoint; the visible collections' uuids go to [onUuidsSelected]. */
@Composable
fun WaypointDetailsContentEntry(
    model: WaypointDetailsViewModel,
    onUuidsSelected: (List<String>) -> Unit
) {
    // Forwards unchanged; the callback is later fed by the LaunchedEffect in WaypointDetailsBody.
    WaypointDetailsContent(model, onUuidsSelected)
}


/**
 * Shows a label above a value, both centred; uppercase() converts the label without
 * locale-specific rules.
 */
@Composable
fun FieldDetails(
    modifier: Modifier,
    title: String,
    value: String
) {
    Column(
        modifier = modifier.wrapContentWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Font sizes come from dimen resources and are reused as sp by taking the bare number: a
        // 12dp dimen becomes 12.sp, so the text follows the user's font scale while the dimen
        // itself would not.
        Text(
            text = title.uppercase(),
            color = libraryItemSubtitleTextColor(),
            fontSize = dimensionResource(id = R.dimen.text_size_small).value.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp
        )
        Text(
            text = value,
            color = libraryItemTitleTextColor(),
            fontSize = dimensionResource(id = R.dimen.saved_tab_details_card_title_text_size).value.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp
        )
    }
}

/**
 * Same label-over-value layout as FieldDetails, with an icon in front of the value.
 */
@Composable
fun FieldDetailsWithLeadingIcon(
    @DrawableRes leadingIcon: Int,
    modifier: Modifier,
    title: String,
    value: String
) {
    Column(
        modifier = modifier.wrapContentWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title.uppercase(),
            color = libraryItemSubtitleTextColor(),
            fontSize = dimensionResource(id = R.dimen.text_size_small).value.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp
        )
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.medium_small_margin)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(id = leadingIcon), contentDescription = null)
            // Only the text aligns by baseline; the icon keeps the row's vertical centring.
            Text(
                modifier = Modifier.alignByBaseline(),
                text = value,
                color = libraryItemTitleTextColor(),
                fontSize = dimensionResource(id = R.dimen.saved_tab_details_card_title_text_size).value.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp
            )
        }
    }
}

/**
 * Emits the body as lazy items in fixed order: elevation and date card, optional coordinates,
 * notes, collections and the manage button, with clicks turned into WaypointEvent values for
 * onClick.
 */
@Composable
fun WaypointDetailsBody(
    uiState: WaypointDetailsUiState,
    onVisibleCollectionsUUIDs: (List<String>) -> Unit,
    onClick: (WaypointEvent) -> Unit
) {
    // Clipboard and context are captured during composition so the click lambda below, which runs
    // outside composition, can use them.
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    LazyColumn(
        contentPadding = PaddingValues(
            vertical = dimensionResource(id = R.dimen.saved_tab_activity_summary_card_top_margin)
        ),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.medium_normal_margin))
    ) {
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.list_item_default_height))
                    .background(cardBackgroundColor())
                    .padding(
                        all = dimensionResource(id = R.dimen.medium_normal_margin)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_pin_black_24),
                    contentDescription = null,
                    tint = iconDisabledColor()
                )
                Column(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.medium_small_margin)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Elevation is held to one line with an ellipsis; the creation date below has
                    // no line limit.
                    Text(
                        text = uiState.formattedElevation,
                        fontFamily = FontFamily.Default,
                        fontStyle = FontStyle.Italic,
                        fontSize = dimensionResource(id = R.dimen.text_size_normal).value.sp,
                        color = libraryItemTitleTextColor(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        text = uiState.formattedCreationDate,
                        fontFamily = FontFamily.Default,
                        fontStyle = FontStyle.Italic,
                        fontSize = dimensionResource(id = R.dimen.project_card_header_text_size).value.sp,
                        color = libraryItemSubtitleTextColor(),
                    )
                }
            }
        }
        item {
            Divider(color = libraryItemDividerColor())
        }
        // When coordinates are hidden, the field and its divider are both skipped, so one divider
        // still separates the card from the notes.
        if (uiState.shouldShowCoordinates) {
            item {
                // Tapping the coordinates copies them to the clipboard
                FieldDetailsWithLeadingIcon(
                    leadingIcon = R.drawable.ic_pin_black_24,
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(id = R.dimen.medium_normal_margin))
                        .clickable {
                            clipboardManager.setText(AnnotatedString(uiState.formattedCoordinates))
                            // The toast echoes the exact text just copied.
                            Toast.makeText(context, uiState.formattedCoordinates, Toast.LENGTH_SHORT).show()
                        },
                    title = uiState.name,
                    value = uiState.formattedCoordinates
                )
            }
            item {
                Divider(color = libraryItemDividerColor())
            }
        }
        item {
            WaypointDetailsNotesItem(onClick, uiState)
        }
        // The effect lives inside a lazy item, so it runs only once this item is composed near the
        // viewport, again when collectionList changes by equality, and again if the item leaves
        // composition on scroll and comes back.
        item {
            LaunchedEffect(uiState.collectionList) {
                onVisibleCollectionsUUIDs(uiState.collectionList.map { it.uuid.toString() })
            }
            // joinToString uses ", " as separator, so collections A and B read "A, B" and an empty
            // list shows an empty value; tapping the field sends WaypointEvent.Add.
            FieldDetails(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.medium_normal_margin))
                    .clickable { onClick(WaypointEvent.Add) },
                title = stringResource(R.string.collections),
                value = uiState.collectionList.joinToString { it.name }
            )
        }
        item {
            // Enabled only when at least one collection exists; a tap sends WaypointEvent.Done.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.force_touch_button_height))
                    .padding(horizontal = dimensionResource(id = R.dimen.medium_normal_margin)),
                enabled = uiState.collectionList.isNotEmpty(),
                onClick = { onClick(WaypointEvent.Done) }
            ) {
                Text(text = stringResource(R.string.manage_collections))
            }
        }
    }
}

/**
 * Connects the model's flows to the scroll container: zoom drives the handle's alpha, the list's
 * scroll position drives a flag sent to setLoading, and the state feeds both header and body.
 */
@Composable
private fun WaypointDetailsContent(
    model: WaypointDetailsViewModel,
    onVisibleCollectionsUUIDs: (List<String>) -> Unit
) {
    val listState = rememberLazyListState()
    // Until getZoomLevel emits, 0.59f stands in as the zoom ratio, so the first frame already has
    // a handle alpha from rampDown.
    val zoomRatio = model.getZoomLevel().collectAsState(0.59f)
    val slideOffsetAlpha = ColorInterpolator.rampDown(1f, zoomRatio.value)
    // True once the first item is scrolled more than 170 pixels or any later item is first
    // visible: index 0 with offset 200 gives true, index 0 with offset 100 gives false, index 1
    // with offset 0 gives true.
    val shouldShowToolbarTitle = derivedStateOf {
        listState.firstVisibleItemScrollOffset > 170f
                || listState.firstVisibleItemIndex > 0
    }
    // getState must be a StateFlow, since collectAsState is called without an initial value; each
    // new state recomposes header and body together.
    val uiState = model.getState().collectAsState().value

    // The interop connection lets this Compose scrolling take part in nested scrolling with
    // View-based parents, and the header and body share one list state.
    VerticalNestedScrollView(
        modifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .background(MaterialTheme.colors.surface),
        state = listState,
        header = {
            WaypointDetailsHeader(
                slideAlpha = slideOffsetAlpha,
                uiState = uiState,
                onClick = WaypointDetailsClickHandler(model),
                onMoreActionClicked = WaypointDetailsMoreActionHandler(model, uiState)
            )
        },
        content = {
            WaypointDetailsBody(
                uiState = uiState,
                onVisibleCollectionsUUIDs = onVisibleCollectionsUUIDs,
                onClick = WaypointDetailsSecondClickHandler(model)
            )
        }
    )
    // Keyed on the flag, so setLoading runs at first composition and afterwards only when the flag
    // flips, not on every scroll frame.
    LaunchedEffect(shouldShowToolbarTitle.value) {
        model.setLoading(shouldShowToolbarTitle.value)
    }
}

/**
 * Top of the sheet: drag handle, icon, name, distance line and action buttons, with clicks sent
 * out as WaypointEvent values or SavedTabMoreAction types.
 */
@Composable
private fun WaypointDetailsHeader(
    modifier: Modifier = Modifier,
    slideAlpha: Float,
    uiState: WaypointDetailsUiState,
    onClick: (WaypointEvent) -> Unit,
    onMoreActionClicked: (SavedTabMoreAction) -> Unit
) {
    // Resolved through the Context, so any theme attributes in the drawable use that Context's
    // theme.
    val drawable: Drawable? = LocalContext.current.getDrawable(uiState.iconRes)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The handle sits at the top centre with slideAlpha, while the column below is anchored
        // bottom-start and pushed down by the top margin.
        CardHandle(Modifier.align(Alignment.TopCenter), slideAlpha)
        val topMargin = dimensionResource(id = R.dimen.saved_tab_activity_summary_card_top_margin)
        Column(
            modifier = modifier
                .padding(
                    start = dimensionResource(id = R.dimen.medium_normal_margin),
                    top = topMargin,
                    end = dimensionResource(id = R.dimen.medium_normal_margin)
                )
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.medium_small_margin)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Prefer the drawable from the context, fall back to the painter resource
                val painter = drawable?.let { DrawablePainter(it) } ?: painterResource(id = uiState.iconRes)
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = modifier
                        .size(dimensionResource(id = R.dimen.saved_tab_activity_summary_icon_size))
                        .padding(start = dimensionResource(id = R.dimen.medium_small_margin))
                )
                Column(
                    modifier = modifier.padding(start = dimensionResource(id = R.dimen.medium_small_margin))
                ) {
                    Text(
                        text = uiState.name,
                        color = libraryItemTitleTextColor(),
                        fontSize = dimensionResource(id = R.dimen.saved_tab_activity_summary_card_title_text_size).value.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp
                    )
                    // A blank formattedDistance, including whitespace only, shows the no-data
                    // string; the direction appears only together with a distance.
                    val subtitle = if (uiState.formattedDistance.isNotBlank()) {
                        stringResource(R.string.distance_and_heading, uiState.formattedDistance, uiState.formattedDirection)
                    } else {
                        stringResource(R.string.info_field_value_no_data)
                    }
                    Text(
                        text = subtitle,
                        color = libraryItemSubtitleTextColor(),
                        fontSize = dimensionResource(id = R.dimen.saved_tab_activity_summary_card_subtitle_text_size).value.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.sp
                    )
                }
            }
            // The weighted buttons share the width left after MoreActionButton and spacing: two
            // equal halves when Navigate is shown, all of it for Edit when canNavigate is false.
            Row(
                modifier = modifier
                    .padding(top = dimensionResource(id = R.dimen.medium_normal_margin))
                    .height(dimensionResource(id = R.dimen.saved_tab_card_button_height))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.medium_small_margin))
            ) {
                // Navigate is offered only when canNavigate is true; its event carries the uuid,
                // the name and the centre point converted to a parcelable form.
                if (uiState.canNavigate) {
                    ButtonWithIconAndText(
                        text = stringResource(R.string.button_navigate),
                        textColor = filledButtonTextColor(),
                        fontSize = dimensionResource(id = R.dimen.saved_tab_text_button_text_size).value.sp,
                        fontStyle = FontStyle.Normal,
                        icon = painterResource(id = R.drawable.ic_navigation_arrow_icon),
                        iconTint = filledButtonTextColor(),
                        colors = ButtonDefaults.buttonColors(backgroundColor = colorPrimary()),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.button_corner_radius_medium_small)),
                        modifier = modifier
                            .fillMaxHeight()
                            .weight(1f, true),
                        onClick = {
                            onClick(
                                WaypointEvent.Navigate(
                                    uiState.uuid,
                                    uiState.name,
                                    GeoPointConverter.toParcelable(uiState.centerPoint)
                                )
                            )
                        }
                    )
                }
                // A tap on this button sends WaypointEvent.Cancel to onClick.
                OutlinedButtonWithIconAndText(
                    text = stringResource(R.string.button_title_edit),
                    textColor = libraryItemTitleTextColor(),
                    fontSize = dimensionResource(id = R.dimen.saved_tab_text_button_text_size).value.sp,
                    fontStyle = FontStyle.Normal,
                    icon = painterResource(id = R.drawable.ic_edit_black_24dp),
                    iconTint = colorPrimary(),
                    modifier = modifier
                        .fillMaxHeight()
                        .weight(1f, true),
                    colors = ButtonDefaults.buttonColors(backgroundColor = outlinedButtonBackgroundColor()),
                    border = BorderStroke(1.dp, colorPrimary()),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.button_corner_radius_medium_small)),
                    onClick = { onClick(WaypointEvent.Cancel) }
                )
                // Offers the waypoint action list and forwards only the chosen action's type to
                // onMoreActionClicked.
                MoreActionButton(
                    modifier = modifier,
                    actions = SavedTabMoreAction.waypointActions(),
                    onActionClicked = { action -> onMoreActionClicked(action.type) }
                )
            }
        }
    }
}
