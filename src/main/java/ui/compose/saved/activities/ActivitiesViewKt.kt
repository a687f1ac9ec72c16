/*
 * Shows saved activities as a horizontally scrolling row of cards, or a placeholder image and
 * label when there are none. Activities collects the view model's state, sorts the activities
 * descending by formattedDate, and passes the UUIDs of the cards on screen to a callback. Each
 * card reports its UUID when clicked. ActivityItem stacks a header (icon, partly bold title, time)
 * above a snapshot image with a gradient and three statistics. ActivityStatistic shrinks its label
 * and value text in ten percent steps while they are ellipsized, and resets the size when the text
 * changes.
 */
package ui.compose.saved.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.garmin.android.apps.explore.R

import java.util.UUID

import theme.getAllClouds

import ui.compose.util.EmptyStatePlaceholder
import ui.compose.util.fontDimensionResource

@Composable
fun Activities(viewModel: ActivitiesViewModel, onActivityClick : (UUID)->Unit, onVisibleActivitiesUUIDS : (List<UUID>)->Unit) {
    // collectAsState recomposes this function on every emission, so the sort below runs again on
    // each recomposition.
    val activitiesState by viewModel.activitiesState.collectAsState()
    // The arguments to compareValues are swapped, which gives descending order; compareValues
    // treats null as smaller than any value, so activities whose formattedDate is null end up
    // last.
    val sortedActivities = activitiesState.activities.sortedWith { first, second ->
        compareValues(
            second.formattedDate,
            first.formattedDate
        )
    }

    Column(modifier = Modifier
        .padding(top = dimensionResource(id = R.dimen.very_small_margin), bottom = dimensionResource(id = R.dimen.saved_tab_horizontal_margin))
        .requiredHeight(dimensionResource(id = R.dimen.activities_section_height))
        .fillMaxWidth()) {
        // In the empty case no list state exists and onVisibleActivitiesUUIDS is not called at
        // all, so the caller keeps whatever UUIDs it was last given.
        if (sortedActivities.isEmpty()) {
            EmptyStatePlaceholder(painterResource(id = R.drawable.ic_no_activities),
                dimensionResource(id = R.dimen.no_activities_image_width),
                dimensionResource(id = R.dimen.no_activities_image_height),
                stringResource(id = R.string.label_no_activities))
        } else {
            val state = rememberLazyListState()
            // derivedStateOf reads layoutInfo inside its own block, so this function recomposes
            // only when the list of visible indices changes, not on every scroll frame; the
            // unkeyed remember keeps one derived state tied to this list state.
            val visibleIndices by remember { derivedStateOf { state.layoutInfo.visibleItemsInfo.map{itemInfo->itemInfo.index}}}
            // This runs during composition whenever this branch recomposes, so the callback can
            // receive an unchanged list more than once. elementAtOrNull drops indices from a stale
            // layout: if the list shrank from five items to three while index 4 is still reported,
            // that entry is skipped.
            onVisibleActivitiesUUIDS(visibleIndices.mapNotNull { index -> sortedActivities.elementAtOrNull(index)?.uuid })
            LazyRow(modifier = Modifier.fillMaxWidth(),
                state = state,
                contentPadding = PaddingValues(start = dimensionResource(id = R.dimen.saved_tab_horizontal_margin), end = dimensionResource(id = R.dimen.saved_tab_horizontal_margin)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.saved_tab_activities_spacing))){
                // fillParentMaxWidth makes each card as wide as the row's viewport, so about one
                // card shows at a time, and every card takes the section's full required height.
                items(sortedActivities) { activity ->
                    ActivityItem(itemModel = activity, modifier = Modifier
                        .fillParentMaxWidth()
                        .height(dimensionResource(id = R.dimen.activities_section_height)),
                        onActivityClick)
                }
            }
        }
    }
}

/**
 * Card with an onClick parameter is experimental Material API, so the opt-in is required.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ActivityItem(itemModel: ActivityItemModel, modifier: Modifier = Modifier, onActivityClick: (UUID) -> Unit) {
    Card(
        onClick = {onActivityClick(itemModel.uuid)},
        modifier = modifier,
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.button_corner_radius_small))){
        Column(modifier = Modifier) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(getAllClouds()), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // A null iconTintColor becomes Color.Unspecified, which draws the icon in its own
                // colors.
                val secondaryColor = itemModel.iconTintColor?.let { Color(it) } ?: Color.Unspecified
                val icon = painterResource(id = itemModel.iconRes)
                val isExcursion = itemModel.outlined
                // Outlined items are never tinted, even when iconTintColor is set; other items use
                // secondaryColor.
                Icon(painter = icon,
                    null,
                    modifier = Modifier
                        .padding(dimensionResource(id = R.dimen.medium_small_margin))
                        .height(dimensionResource(id = R.dimen.activity_item_icon_height))
                        .width(dimensionResource(id = R.dimen.activity_item_icon_width)),
                    tint = if (isExcursion) Color.Unspecified else secondaryColor
                )
                Column(modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // For example, a title of "Hike 5 km" with boldLength 4 makes "Hike" bold; the
                    // style range ends before index boldLength.
                    val (titleText, boldLength) = itemModel.getActivityTitleFormatted()
                    // The first boldLength characters of the title are shown in bold
                    Text(buildAnnotatedString {
                        append(titleText)
                        addStyle(SpanStyle(fontWeight = FontWeight.Bold), 0, boldLength)
                    }, fontSize = dimensionResource(id = R.dimen.activity_item_title_text_size).value.sp, letterSpacing = 0.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    Text(itemModel.defaultLibraryFormattedTime, color = colorResource(id = R.color.library_item_subtitle_text_color), fontSize = dimensionResource(id = R.dimen.text_size_medium_medium).value.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.sp)
                }
            }

            // The placeholder background color fills the rest of the card and stays visible when
            // there is no snapshot or its file is missing.
            Box(modifier = Modifier.fillMaxHeight().background(colorResource(id = R.color.card_image_placeholder_background_color)), contentAlignment = Alignment.TopEnd) {
                // A null snapshot, or a file that no longer exists, skips the image, and only the
                // placeholder, gradient and statistics are drawn.
                itemModel.snapshot?.let { file ->
                    if (file.exists()){
                        // Coil includes request parameters in the memory cache key by default, so
                        // the same file requested with a different snapshotSize does not reuse the
                        // earlier cached image.
                        AsyncImage(model = ImageRequest.Builder(LocalContext.current).data(file).setParameter("snapshot_size", itemModel.snapshotSize).build(), contentDescription = "Activity Preview", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    }
                }
                // Declared after the image and before the statistics, so the gradient is drawn
                // over the picture and under the text; verticalGradient runs from the first color
                // at the top to the second at the bottom.
                Box(
                    modifier = Modifier.fillMaxSize().align(Alignment.BottomStart)
                        .background(brush = Brush.verticalGradient(listOf(colorResource(id =
                            R.color.snapshot_gradient_end_color), colorResource(id =
                            R.color.snapshot_gradient_start_color)))))

                // Equal weights split the width into thirds, and SpaceBetween has no free space
                // left to spread.
                Row(modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(horizontal = dimensionResource(id = R.dimen.medium_normal_margin)), horizontalArrangement = Arrangement.SpaceBetween,verticalAlignment = Alignment.Top) {
                    // Statistic titles come from the activity type and the values from the item
                    // model, so the titles stay fixed per type while the values change per
                    // activity.
                    ActivityStatistic(title = stringResource(id = itemModel.activityType.firstStatisticTitle), value = itemModel.formattedFirstValue, modifier = Modifier.weight(1f))
                    ActivityStatistic(title = stringResource(id = itemModel.activityType.secondStatisticTitle), value = itemModel.formattedSecondValue, modifier = Modifier.weight(1f))
                    ActivityStatistic(title = stringResource(id = itemModel.activityType.thirdStatisticTitle), value = itemModel.formattedThirdValue, modifier = Modifier.weight(1f))
                }
            }

        }
    }

}
@Composable
fun ActivityStatistic(title: String, value: String, modifier: Modifier = Modifier) {
    // The shadow is offset one pixel right and down with a three pixel blur, so the white-on-image
    // text stays readable over bright snapshots.
    val shadowTextStyle = TextStyle(shadow = Shadow(color = colorResource(id = R.color.activity_stats_text_shadow_color), offset = Offset(1f, 1f), blurRadius = 3f))

    Column(modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Read on every composition, but used only when remember(title) creates new state.
        val initialLabelTextSize = fontDimensionResource(R.dimen.text_size_small)
        // Keyed on the title, so a size shrunk for one title goes back to the default when the
        // same slot later gets another title.
        var labelTextSize by remember(title) { mutableStateOf(initialLabelTextSize) }
        // Shrink the text by 10% while its last line is ellipsized
        Text(title, color = colorResource(id = R.color.activity_stats_text_color), fontSize = labelTextSize, fontWeight = FontWeight.Normal, overflow = TextOverflow.Ellipsis, maxLines = 1, onTextLayout = { textLayoutResult: TextLayoutResult ->
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                // Setting the state causes a new layout and another check, so the size steps down
                // until the text fits, e.g. 14sp, then 12.6sp, then 11.34sp.
                labelTextSize = labelTextSize * 0.9
            }
        },  style = shadowTextStyle)
        val initialValueTextSize = fontDimensionResource(R.dimen.text_size_large_small)
        // Keyed on value for the same reason as the label size: a new value starts again from the
        // default size.
        var valueTextSize by remember(value) { mutableStateOf(initialValueTextSize) }
        Text(value, color = colorResource(id = R.color.activity_stats_text_color), fontSize = valueTextSize, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1, onTextLayout = { textLayoutResult: TextLayoutResult ->
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                // Uses the same shrink rule as the label, but starts from the larger value text
                // size.
                valueTextSize = valueTextSize * 0.9
            }
        }, style = shadowTextStyle)
    }
}
