/*
 * Renders the collection picker screens: a two-column grid of selectable collection cards with a
 * Done action and a selection count footer, and an empty-state screen offered when there are no
 * collections. Every user action leaves as a CollectionEvent through one onClick callback, so the
 * caller owns the selection and passes it back in as selectedCollections and
 * shouldEnableDoneButton. CollectionsView shares a single LazyGridState between the grid, the
 * scrub tool sizing effect and the visible-items report, which sends the UUIDs currently on screen
 * to onVisibleCollectionsUuids. CollectionCardItem draws each card, and AddedToCollectionsFooter
 * turns the selection size into the footer text.
 */
package ui.compose.saved.collections

import android.content.res.Configuration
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.garmin.android.apps.explore.R
import java.util.UUID
import composetheme.cardBackgroundColor
import composetheme.doneButtonColor
import composetheme.footerBackgroundColor
import composetheme.iconTintColor
import ui.compose.util.TopAppBar
import ui.compose.util.LazyGridWithScrubTool
import ui.compose.util.ScrollStateType
import ui.compose.util.getItemSize
import ui.compose.util.getVisibleItemCount

/**
 * Grid screen for choosing collections; it holds no selection state itself, so a card's checked
 * look changes only after the caller adds or removes its UUID in selectedCollections and
 * recomposes this function.
 */
@Composable
fun CollectionsView(
    modifier: Modifier = Modifier,
    shouldEnableDoneButton: Boolean,
    collectionList: List<CollectionItemModel>,
    selectedCollections: List<UUID>,
    onClick: (CollectionEvent) -> Unit,
    onVisibleCollectionsUuids: (List<UUID>) -> Unit
) {
    // One grid state feeds three readers: the visible-index derivation, the visible-count effect
    // key and the grid itself, so all three describe the same scroll position.
    val state = rememberLazyGridState()

    // Reading layoutInfo inside derivedStateOf means this composable is invalidated only when the
    // list of visible indices changes, not on every scroll frame that merely shifts item offsets.
    val visibleIndices by remember {
        derivedStateOf { state.layoutInfo.visibleItemsInfo.map { it.index } }
    }

    // getOrNull drops indices that no longer exist in collectionList, for example when the list
    // shrinks before the grid relays out; visible indices [4, 5, 6] with a six-item list yield
    // only the UUIDs of items 4 and 5.
    val visibleCollectionsUuids = visibleIndices.mapNotNull { collectionList.getOrNull(it)?.uuid }
    // Runs on every composition of this function, not only when visibility changes, so the
    // receiver can get the same UUID list several times and should tolerate repeats.
    onVisibleCollectionsUuids(visibleCollectionsUuids)

    // Only the disabled color is overridden, so the Done label is drawn in the done button color
    // at medium alpha while shouldEnableDoneButton is false.
    val textButtonColors = ButtonDefaults.textButtonColors(
        disabledContentColor = doneButtonColor().copy(alpha = ContentAlpha.medium)
    )

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                stringResource(R.string.label_collections),
                actions = {
                    TextButton(
                        onClick = { onClick(CollectionEvent.Done) },
                        enabled = shouldEnableDoneButton,
                        colors = textButtonColors,
                        content = AddToCollectionsViewSingletons.`lambda-1`
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { onClick(CollectionEvent.ClearSelection) }) {
                        // The back arrow sends ClearSelection rather than a plain navigation
                        // event, so the caller decides what leaving the screen does to the current
                        // picks.
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            )
        },
        bottomBar = {
            AddedToCollectionsFooter(selectedCollections)
        }
    ) { padding ->
        var scrollToIndexInput by remember { mutableStateOf(0) }

        // The effect restarts only when the visible item count changes; it then takes the first
        // item's height for the scrub tool.
        val centerIndex = getVisibleItemCount(state, ScrollStateType.LazyGridType)
        // Keyed on the visible item count, so scrolling that keeps the count the same does not
        // rerun the measurement.
        LaunchedEffect(centerIndex) {
            // With nothing laid out there is no first item to measure, so scrollToIndexInput keeps
            // its last value, which starts as 0.
            if (state.layoutInfo.visibleItemsInfo.isNotEmpty()) {
                // The measured size becomes extraSize for the scrub tool below, so the tool's
                // sizing lags until the first layout pass yields visible items.
                scrollToIndexInput = getItemSize(state, 0, ScrollStateType.LazyGridType)
            }
        }

        Column(
            modifier = modifier.padding(padding)
        ) {
            // Fixed(2) lays cards out in two columns, and the same spacing dimension is used both
            // across and down, giving equal gaps in both directions.
            LazyGridWithScrubTool(
                columns = GridCells.Fixed(2),
                modifier = modifier,
                state = state,
                contentPadding = PaddingValues(
                    dimensionResource(R.dimen.saved_tab_horizontal_margin)
                ),
                verticalArrangement = Arrangement.spacedBy(
                    dimensionResource(R.dimen.saved_tab_collections_spacing)
                ),
                horizontalArrangement = Arrangement.spacedBy(
                    dimensionResource(R.dimen.saved_tab_collections_spacing)
                ),
                icon = painterResource(R.drawable.ic_scrub_tool),
                extraSize = scrollToIndexInput,
                content = {
                    items(collectionList) { item ->
                        CollectionCardItem(
                            item = item,
                            onClick = { uuid ->
                                onClick(CollectionEvent.SelectCollection(uuid))
                            },
                            isSelected = selectedCollections.contains(item.uuid)
                        )
                    }
                }
            )
        }
    }
}

/**
 * Empty-state screen: a back arrow that clears the selection, artwork, explanatory text and a
 * create button that sends Dismiss.
 */
@Composable
fun NoCollectionsView(
    onClick: (CollectionEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // There is no Done action or footer here because with no collections there is nothing to pick
    // or count.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                stringResource(R.string.label_collections),
                navigationIcon = {
                    IconButton(onClick = { onClick(CollectionEvent.ClearSelection) }) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            )
        }
    ) { padding ->
        val isLandscape =
            LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        // In landscape the content may not fit, so it scrolls
        val scrollModifier = modifier.verticalScroll(rememberScrollState())
        // Portrait adds top spacing and fills the width without scrolling, on the assumption the
        // content fits; landscape swaps this for the scroll modifier.
        val portraitModifier = modifier
            .padding(
                top = dimensionResource(R.dimen.medium_large_margin)
            )
            .fillMaxWidth()

        // The Box applies the Scaffold's inner padding so the content starts below the top bar.
        Box(
            modifier = modifier.padding(padding)
        ) {
            // The condition picks exactly one of the two modifiers, so portrait gets the top
            // margin but no scrolling and landscape gets scrolling but no extra top margin.
            Column(
                modifier = if (!isLandscape) portraitModifier else scrollModifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Crop with TopStart alignment keeps the top-left of the artwork when it is cut to
                // fit; in landscape it is also narrowed to 70% of the width, e.g. 560 px of an 800
                // px column.
                Image(
                    painter = painterResource(R.drawable.art_no_collections),
                    contentDescription = null,
                    modifier = modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(if (isLandscape) 0.7F else 1.0F),
                    alignment = Alignment.TopStart,
                    contentScale = ContentScale.Crop
                )
                // offset shifts where the text block is drawn without changing its measured size,
                // so the space it takes in the column stays where it was laid out.
                Column(
                    modifier = modifier
                        .offset(
                            y = dimensionResource(R.dimen.negative_text_offset_large)
                        )
                        .padding(
                            dimensionResource(R.dimen.medium_large_margin)
                        ),
                    verticalArrangement = Arrangement.spacedBy(
                        dimensionResource(R.dimen.medium_normal_margin)
                    )
                ) {
                    // A dimension resource is used for font size by taking its raw number as sp,
                    // e.g. a 20dp resource gives 20.sp, which then follows the user's font
                    // scaling.
                    Text(
                        text = stringResource(R.string.no_collections_found_title),
                        modifier = modifier.align(Alignment.CenterHorizontally),
                        fontSize = dimensionResource(R.dimen.text_size_large_small).value.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp
                    )
                    // The secondary line is centered and drawn at 80% opacity so it reads as less
                    // prominent than the title.
                    Text(
                        text = stringResource(R.string.no_collections_found_label),
                        modifier = modifier
                            .align(Alignment.CenterHorizontally)
                            .alpha(0.8F),
                        fontSize = dimensionResource(R.dimen.text_size_medium).value.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Center
                    )
                    // Creating a collection is signalled as Dismiss, leaving what follows to the
                    // caller.
                    CreateCollectionButton(
                        onClick = { onClick(CollectionEvent.Dismiss) }
                    )
                }
            }
        }
    }
}

/**
 * Draws one card: a snapshot or placeholder image over a name row and, when shouldShowItems is
 * true, a waypoint and line count row, plus a check mark whose icon follows isSelected.
 */
@Composable
fun CollectionCardItem(
    item: CollectionItemModel,
    modifier: Modifier = Modifier,
    onClick: (UUID) -> Unit,
    shouldShowItems: Boolean = true,
    isSelected: Boolean
) {
    // Card height comes from a fixed dimension, and the image below takes a fraction of it, so the
    // text area gets what is left; unselected cards are drawn at 70% opacity.
    Column(
        modifier = modifier
            .height(
                dimensionResource(R.dimen.library_collection_card_height)
            )
            .clickable {
                // The card reports only its own UUID; the grid wraps it into a SelectCollection
                // event.
                onClick(item.uuid)
            }
            .clip(
                RoundedCornerShape(
                    dimensionResource(R.dimen.library_collection_card_corner_radius)
                )
            )
            .alpha(if (isSelected) 1.0F else 0.7F)
    ) {
        // Copying the property to a local lets the null check smart-cast it and guarantees the
        // same value is both tested and passed to the image request.
        val snapshot = item.snapshot
        if (snapshot != null) {
            // The image is given 62% of the card height, e.g. 124dp of a 200dp card, and is
            // cropped from its top center to fill that area.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(snapshot)
                    .setParameter("snapshot_size", item.snapshotSize, null)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxHeight(0.62F),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.Crop
            )
        } else {
            // Without a snapshot a default icon is shown at 40% alpha on a fixed background color,
            // sized to the same 62% height as a real snapshot so cards stay aligned.
            Image(
                painter = painterResource(R.drawable.ic_collection_snapshot_default),
                contentDescription = null,
                modifier = Modifier
                    .background(
                        color = colorResource(R.color.collection_snapshot_default_background_color)
                    )
                    .fillMaxHeight(0.62F)
                    .fillMaxWidth()
                    .padding(
                        top = dimensionResource(R.dimen.medium_small_margin)
                    ),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth,
                alpha = 0.4F
            )
        }

        // Only the bottom corners are rounded here, matching the card's outer clip so the text
        // area's background does not poke past the rounded corners.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        bottomStart = dimensionResource(R.dimen.library_collection_card_corner_radius),
                        bottomEnd = dimensionResource(R.dimen.library_collection_card_corner_radius)
                    )
                )
                .wrapContentHeight()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(cardBackgroundColor())
                    .align(Alignment.BottomCenter)
            ) {
                // When the counts row is shown, the name keeps a small top gap and a dedicated
                // bottom gap before that row; when it is hidden, equal vertical margins center the
                // name in the text area.
                val textModifier =
                    if (shouldShowItems) Modifier
                        .padding(
                            start = dimensionResource(R.dimen.medium_small_margin),
                            top = dimensionResource(R.dimen.very_small_margin),
                            end = dimensionResource(R.dimen.medium_small_margin),
                            bottom = dimensionResource(
                                R.dimen.library_collection_card_text_rows_padding
                            )
                        )
                    else Modifier
                        .padding(
                            horizontal = dimensionResource(R.dimen.medium_small_margin),
                            vertical = dimensionResource(R.dimen.medium_medium_margin)
                        )
                // Long names are cut to a single line ending in an ellipsis, so every card's text
                // area keeps the same height.
                Text(
                    text = item.name,
                    modifier = textModifier,
                    fontSize = dimensionResource(R.dimen.text_size_medium_small).value.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = dimensionResource(
                        R.dimen.library_collection_card_text_spacing
                    ).value.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The counts row exists only when shouldShowItems is true; the grid uses the
                // default, so it always shows counts there.
                if (shouldShowItems) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(R.dimen.medium_small_margin),
                                end = dimensionResource(R.dimen.medium_small_margin),
                                bottom = dimensionResource(R.dimen.extra_small_margin)
                            )
                            .wrapContentHeight(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_waypoint),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(
                                    end = dimensionResource(R.dimen.very_small_margin)
                                )
                                .width(
                                    dimensionResource(R.dimen.library_collection_card_icon_width)
                                )
                                .height(
                                    dimensionResource(R.dimen.library_collection_card_icon_height)
                                ),
                            tint = iconTintColor()
                        )
                        // Counts are shown as plain integers with no formatting or pluralization,
                        // e.g. 12 waypoints appear as "12".
                        Text(
                            text = item.numberOfWaypoints.toString(),
                            fontSize = dimensionResource(R.dimen.text_size_medium_small).value.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Medium,
                            letterSpacing = dimensionResource(
                                R.dimen.library_collection_card_text_spacing
                            ).value.sp
                        )
                        // The start padding separates the line-count pair from the waypoint pair
                        // in the same row.
                        Icon(
                            painter = painterResource(R.drawable.ic_course),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.medium_small_margin),
                                    end = dimensionResource(R.dimen.very_small_margin)
                                )
                                .width(
                                    dimensionResource(R.dimen.library_collection_card_icon_width)
                                )
                                .height(
                                    dimensionResource(R.dimen.library_collection_card_icon_height)
                                ),
                            tint = iconTintColor()
                        )
                        Text(
                            text = item.numberOfLines.toString(),
                            fontSize = dimensionResource(R.dimen.text_size_medium_small).value.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Medium,
                            letterSpacing = dimensionResource(
                                R.dimen.library_collection_card_text_spacing
                            ).value.sp
                        )
                    }
                }
            }
        }
    }

    // This Box is a sibling of the card Column, not inside it, so where it lands depends on how
    // the parent lays out these two root elements; it is offset by the check-mark margin on both
    // axes from that position.
    Box(
        modifier = Modifier
            .offset(
                x = dimensionResource(R.dimen.collection_check_mark_margin),
                y = dimensionResource(R.dimen.collection_check_mark_margin)
            )
    ) {
        // The icon only reflects isSelected; tapping it does nothing on its own, because the click
        // handler is on the card Column.
        Image(
            painter = painterResource(
                if (isSelected) R.drawable.ic_checked else R.drawable.ic_unchecked
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    end = dimensionResource(R.dimen.very_small_margin)
                )
                .width(
                    dimensionResource(R.dimen.collection_list_item_icon_size)
                )
                .height(
                    dimensionResource(R.dimen.collection_list_item_icon_size)
                )
        )
    }
}

/**
 * Footer showing how many collections are currently picked, computed from the list passed in on
 * each recomposition.
 */
@Composable
private fun AddedToCollectionsFooter(
    selectedCollections: List<UUID>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(footerBackgroundColor())
    ) {
        // The selection size fills the format argument of the label resource, e.g. three UUIDs
        // yield that label formatted with 3; repeated UUIDs are counted each time.
        Text(
            text = stringResource(
                R.string.added_to_collections_label,
                selectedCollections.size
            ),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(
                    dimensionResource(R.dimen.medium_small_margin)
                )
        )
    }
}
