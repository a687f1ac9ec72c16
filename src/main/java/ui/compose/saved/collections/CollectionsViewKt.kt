package ui.compose.saved.collections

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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.garmin.android.apps.explore.R

import java.util.UUID

import composetheme.addToCollectionButtonBackgroundColor
import composetheme.cardBackgroundColor
import composetheme.colorPrimary
import composetheme.filledButtonTextColor
import composetheme.libraryItemTitleTextColor
import composetheme.outlinedButtonBackgroundColor

import ui.compose.util.ButtonWithIconAndText
import ui.compose.util.OutlinedButtonWithIconAndText

/**
 * Display the collections as a list
 *
 * @param collectionList   the list of collection
 * @param shouldShowCollectionsItems false to hide the collection content details in the collections
 */
@Composable
internal fun CollectionsHorizontalList(
    collectionList: List<CollectionItemModel>,
    onClick: (UUID) -> Unit,
    onVisibleCollectionsUuids: (List<UUID>) -> Unit,
    shouldShowCollectionsItems: Boolean = true
) {
    // The list state is created here rather than inside LazyRow so the visible-item tracking below
    // can read the same scroll position the row uses.
    val lazyListState = rememberLazyListState()

    // derivedStateOf makes readers recompose only when the list of visible indices actually
    // changes, not on every scroll frame that updates layoutInfo.
    val visibleIndices by remember {
        derivedStateOf {
            lazyListState.layoutInfo.visibleItemsInfo.map { it.index }
        }
    }

    // Indices come from the last layout pass and can refer to positions that no longer exist after
    // collectionList shrinks. getOrNull plus mapNotNull drops those instead of throwing.
    val visibleCollections = visibleIndices.mapNotNull { index ->
        collectionList.getOrNull(index)?.uuid
    }

    // This runs during composition, so it fires on every recomposition of this function, often
    // with an unchanged list. The callback has to tolerate repeated identical calls. It is still
    // called when collectionList is empty, and then receives an empty list.
    onVisibleCollectionsUuids(visibleCollections)

    // An empty list draws nothing at all, not even the top padding.
    if (collectionList.isNotEmpty()) {
        LazyRow(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.medium_small_margin)).fillMaxWidth(),
            state = lazyListState,
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.saved_tab_collections_spacing)),
            verticalAlignment = Alignment.CenterVertically,
            contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.saved_tab_horizontal_margin)),
        ) {
            // Keys must be unique. LazyRow rejects duplicate keys, so two models with the same
            // uuid would fail. Keying by uuid also keeps each card's state attached to its
            // collection when the list is reordered.
            items(
                items = collectionList,
                key = {
                    item: CollectionItemModel -> item.uuid
                }
            ) { item ->
                CollectionItem(
                    item = item,
                    modifier = Modifier.fillParentMaxWidth(COLLECTION_ITEM_WIDTH),
                    onCollectionClick = {
                        onClick(item.uuid)
                    },
                    shouldShowItems = shouldShowCollectionsItems
                )
            }
        }
    }
}

/**
 * Displays the card collection view, used by the collections view
 *
 * @param modifier          Modifiers added to the composable
 * @param item              The Collection Item Model
 * @param onCollectionClick The click callback
 * @param shouldShowItems false to hide the content details in this collection card
 */
@Composable
internal fun CollectionItem(
    item: CollectionItemModel,
    modifier: Modifier = Modifier,
    onCollectionClick: ((UUID) -> Unit),
    shouldShowItems: Boolean = true
) {

    Column(
        modifier = modifier
            .height(dimensionResource(R.dimen.library_collection_card_height))
            .clickable(
                onClick = {
                    onCollectionClick(
                        item.uuid
                    )
                }
            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen.library_collection_card_corner_radius)))
    ) {
        val file = item.snapshot
        // The snapshot path can point to a file that is no longer on disk. In that case the card
        // falls back to the default placeholder rather than loading a missing file.
        if (file != null && file.exists()) {
            val context = LocalContext.current
            // With a null memory-cache key, this parameter is left out of Coil's memory cache key.
            // A changed snapshotSize alone therefore still reuses a cached image for the same
            // file.
            val snapshot = ImageRequest.Builder(
                context
            ).data(file)
                .setParameter("snapshot_size", item.snapshotSize, null)
                .build()

            // Both branches use the same 0.62 height fraction, so the text area below lines up
            // whether or not a snapshot exists. For example, a 150 dp card gives a 93 dp image.
            AsyncImage(
                model = snapshot,
                modifier = Modifier.fillMaxHeight(0.62F),
                contentDescription = null,
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.Crop
            )
        } else {
            // ContentScale.None draws the placeholder at its intrinsic size, centred on the tinted
            // background. Alpha 0.4 dims it.
            Image(
                painter = painterResource(R.drawable.ic_collection_snapshot_default),
                modifier = Modifier
                    .background(colorResource(R.color.collection_snapshot_default_background_color))
                    .fillMaxHeight(0.62F)
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.medium_small_margin)),
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.None,
                alpha = 0.4F
            )

        }

        // Only the bottom corners are rounded here; the outer clip on the card already shapes the
        // top.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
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
                // One line with an ellipsis keeps long names from changing the fixed card height.
                Text(
                    text = item.name,
                    modifier = if (shouldShowItems) {
                        Modifier.padding(
                            start = dimensionResource(R.dimen.medium_small_margin),
                            end = dimensionResource(R.dimen.medium_small_margin),
                            top = dimensionResource(R.dimen.very_small_margin),
                            bottom = dimensionResource(R.dimen.library_collection_card_text_rows_padding)
                        )
                    } else {
                        // Without the counts row, the name gets more vertical padding to fill the
                        // space left in the card.
                        Modifier.padding(
                            horizontal = dimensionResource(R.dimen.medium_small_margin),
                            vertical = dimensionResource(R.dimen.medium_medium_margin)
                        )
                    },
                    fontSize = dimensionResource(R.dimen.text_size_medium_small).value.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = dimensionResource(R.dimen.library_collection_card_text_spacing).value.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The counts row is the only part that shouldShowItems removes; the name is always
                // shown.
                if (shouldShowItems) {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(
                                start = dimensionResource(R.dimen.medium_small_margin),
                                end = dimensionResource(R.dimen.medium_small_margin),
                                bottom = dimensionResource(R.dimen.extra_small_margin),
                            )
                            .wrapContentHeight(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Icon(
                            modifier = Modifier
                                .padding(end = dimensionResource(R.dimen.very_small_margin))
                                .width(dimensionResource(R.dimen.library_collection_card_icon_width))
                                .height(dimensionResource(R.dimen.library_collection_card_icon_height)),
                            painter = painterResource(R.drawable.ic_waypoint),
                            contentDescription = null,
                            tint = libraryItemTitleTextColor()
                        )
                        Text(
                            text = item.numberOfWaypoints.toString(),
                            fontSize = dimensionResource(R.dimen.text_size_medium_small).value.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Medium,
                            letterSpacing = dimensionResource(R.dimen.library_collection_card_text_spacing).value.sp
                        )
                        Icon(
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.medium_small_margin),
                                    end = dimensionResource(R.dimen.very_small_margin)
                                )
                                .width(dimensionResource(R.dimen.library_collection_card_icon_height))
                                .height(dimensionResource(R.dimen.library_collection_card_icon_width)),
                            painter = painterResource(R.drawable.ic_course),
                            contentDescription = null,
                            tint = libraryItemTitleTextColor()
                        )
                        Text(
                            text = item.numberOfLines.toString(),
                            fontSize = dimensionResource(R.dimen.text_size_medium_small).value.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Medium,
                            letterSpacing = dimensionResource(R.dimen.library_collection_card_text_spacing).value.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Display a button add to collection
 *
 * @param modifier An optional [Modifier] for this composable.
 * @param onClick The click callback
 */
@Composable
fun AddToCollectionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The Row centres the button and passes the caller's modifier to the outer layout, while the
    // button itself always fills that width.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.fillMaxWidth()
    ) {
        ButtonWithIconAndText(
            text = stringResource(R.string.add_to_a_collection_title),
            textColor = filledButtonTextColor(),
            fontSize = dimensionResource(R.dimen.saved_tab_text_button_text_size).value.sp,
            fontStyle = FontStyle.Normal,
            icon = painterResource(R.drawable.ic_add_black_24dp),
            iconTint = colorPrimary(),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = addToCollectionButtonBackgroundColor()
            ),
            shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_small)),
            modifier = Modifier.fillMaxWidth()
                .heightIn(min = dimensionResource(R.dimen.create_new_collection_button_height))
                .wrapContentHeight(),
            onClick = onClick
        )
    }
}

/**
 * Display a outlined button create collection
 *
 * @param modifier An optional [Modifier] for this composable.
 * @param onClick The click callback
 */
@Composable
fun CreateCollectionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.fillMaxWidth()
    ) {
        // This button matches AddToCollectionButton in size and shape but is outlined with a 1 dp
        // primary-colour border on the outlined-button background.
        OutlinedButtonWithIconAndText(
            text = stringResource(R.string.button_title_new_collection),
            textColor = filledButtonTextColor(),
            fontSize = dimensionResource(R.dimen.saved_tab_text_button_text_size).value.sp,
            fontStyle = FontStyle.Normal,
            icon = painterResource(R.drawable.ic_add_black_24dp),
            iconTint = colorPrimary(),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = outlinedButtonBackgroundColor()
            ),
            shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_small)),
            border = BorderStroke(1.dp, colorPrimary()),
            modifier = Modifier.fillMaxWidth()
                .heightIn(min = dimensionResource(R.dimen.create_new_collection_button_height))
                .wrapContentHeight(),
            onClick = onClick
        )

    }
}

/**
 * This is the fraction of the LazyRow parent width passed to fillParentMaxWidth for each
 * collection card.
 */
private const val COLLECTION_ITEM_WIDTH = 0.487F // a share of the width spread on the screen for collection item
