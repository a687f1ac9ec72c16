/*
 * Wraps a lazy list or lazy vertical grid with a scrub icon on the right edge that both shows and
 * drives the scroll position. The two wrapper composables measure their box height and arrangement
 * spacing in pixels and pass them to ScrubTool, which keeps the icon's vertical offset in a
 * remembered Animatable. During ordinary scrolling, calculateScrubScale turns the scroll position
 * into an icon offset, and the icon animates toward it. During a drag, the offset snaps to the
 * finger, and calculateScrubIndices turns it back into an item index and pixel offset for
 * scrollToItem. A drag flag turns the scroll-driven path off while dragging, and
 * ScrubToolAnimation slides the icon in and out.
 */
package ui.compose.util

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A reusable container that displays [content] inside a [LazyColumn] and, when [shouldShowScrubTool] is set,
 * renders a draggable Scrub Tool icon along the right edge while the list is scrolled or dragged.
 *
 * @param state The [LazyListState] used to control scrolling of the list.
 * @param icon The painter drawn as the scrub tool icon.
 * @param tint The color tint applied to the scrub tool icon
 * @param modifier Optional [Modifier] applied to the [LazyColumn].
 * @param contentPadding Padding applied to the content inside the [LazyColumn].
 * @param verticalArrangement Vertical spacing between items in the [LazyColumn].
 * @param content The scrollable list items to display.
 */
@Composable
fun LazyColumnWithScrubTool(
    shouldShowScrubTool: Boolean = true,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior =
        ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    tint: Color = Color.Unspecified,
    icon: Painter,
    content: LazyListScope.() -> Unit,
) {
    // BoxWithConstraints supplies the maxHeight that becomes the scrub track height, and it stacks
    // the icon over the list.
    BoxWithConstraints {
        LazyColumn(
            modifier = modifier,
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
            userScrollEnabled = userScrollEnabled,
            content = content
        )

        // When this is false, only the plain LazyColumn is composed and the list scrolls without
        // any scrub icon.
        if (shouldShowScrubTool) {
            // The arrangement spacing is turned into whole pixels, so a fractional pixel spacing
            // is truncated before the row height math.
            val verticalSpacing = LocalDensity.current.run {
                verticalArrangement.spacing.toPx().toInt()
            }

            // extraSize is fixed at 0, so the list always uses layout mode 0 in the scale and
            // index calculations.
            ScrubTool(
                state = state,
                icon = icon,
                maxHeight = LocalDensity.current.run { this@BoxWithConstraints.maxHeight.toPx() },
                tint = tint,
                extraSize = 0,
                spacing = verticalSpacing
            )
        }
    }
}

/**
 * Grid counterpart of LazyColumnWithScrubTool; extraSize is a pixel height that switches the scrub
 * math to layout mode 1, where the first line is measured separately from the regular rows.
 */
@Composable
fun LazyGridWithScrubTool(
    columns: GridCells,
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    tint: Color = Color.Unspecified,
    icon: Painter,
    extraSize: Int = 0,
    content: LazyGridScope.() -> Unit
) {
    // The grid and the ScrubTool share this box, so the icon's track is the box's maximum height.
    BoxWithConstraints {
        LazyVerticalGrid(
            columns = columns,
            modifier = modifier,
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
            flingBehavior = flingBehavior,
            userScrollEnabled = userScrollEnabled,
            content = content
        )

        // Whole-pixel vertical spacing, used both as row spacing and as part of the extra size.
        val verticalSpacing = LocalDensity.current.run {
            verticalArrangement.spacing.toPx().toInt()
        }

        // Unlike the list wrapper, this ScrubTool is composed without any show flag, so the icon
        // appears whenever the tool's own scroll and item count checks pass.
        ScrubTool(
            state = state,
            icon = icon,
            maxHeight = LocalDensity.current.run { this@BoxWithConstraints.maxHeight.toPx() },
            tint = tint,
            // A non-zero extra size also includes the vertical spacing that follows it
            extraSize = if (extraSize == 0) 0 else extraSize + verticalSpacing,
            spacing = verticalSpacing,
            scrollStateType = ScrollStateType.LazyGridType
        )
    }
}


/**
 * Draws the scrub icon and links it to state in both directions; maxHeight is the track height in
 * pixels, extraSize and spacing are pixel sizes, and scrollStateType selects the helpers used for
 * list or grid states.
 */
@Composable
fun ScrubTool(
    state: ScrollableState,
    icon: Painter,
    maxHeight: Float,
    tint: Color = Color.Unspecified,
    extraSize: Int = 0,
    spacing: Int = 0,
    scrollStateType: ScrollStateType = ScrollStateType.LazyListType
) {
    val coroutineScope = rememberCoroutineScope()
    // Lowest offset the icon's top edge can reach while the whole icon stays inside the track.
    val maxOffsetY = maxHeight - icon.intrinsicSize.height
    // Remembered so the icon keeps its position across recompositions; scroll updates animate it
    // and drags snap it.
    val offsetY = remember { Animatable(0f) }
    // Screen width minus icon width, in pixels, puts the icon against the right edge of the screen
    // rather than of the box.
    val maxOffsetX = LocalDensity.current.run {
        LocalConfiguration.current.screenWidthDp.dp.toPx()
    } - icon.intrinsicSize.width
    val offsetX = maxOffsetX.toInt()

    // Set for the length of a drag gesture; it keeps the icon visible and stops the scroll-driven
    // branch below from pulling the icon away from the finger.
    val isUserDraggingTheScrubTool = remember { mutableStateOf(false) }

    // Shown while scrolling or dragging, and only if the content has more items than are visible
    val shouldShow = (state.isScrollInProgress || isUserDraggingTheScrubTool.value) &&
            getItemCount(state, scrollStateType) > getVisibleItemCount(state, scrollStateType)
    // Runs on each recomposition during a scroll the user did not start by dragging the icon.
    if (state.isScrollInProgress && !isUserDraggingTheScrubTool.value) {
        // Taking the min and max keeps the range valid when the icon is taller than the track
        // (maxOffsetY negative), since coerceIn throws when its minimum exceeds its maximum.
        val minOffset = min(0f, maxOffsetY)
        val maxOffset = max(0f, maxOffsetY)
        calculateScrubScale(
            state,
            maxHeight,
            icon.intrinsicSize.height,
            spacing,
            extraSize,
            scrollStateType
        )?.coerceIn(minOffset, maxOffset)?.let {
            // A null scale (no scrollable height) skips the animation and leaves the icon where it
            // is.
            animateOffset(coroutineScope, offsetY, it)
        }
    }

    // The icon width is added to the slide distance so the icon fully clears the edge it sits
    // against.
    ScrubToolAnimation(
        visible = shouldShow,
        initialOffsetX = icon.intrinsicSize.width.toInt()
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .offset {
                    // x stays fixed while y follows the Animatable, rounded to whole pixels.
                    IntOffset(
                        x = offsetX,
                        y = offsetY.value.roundToInt()
                    )
                }
                .pointerInput(Unit) {
                    // Keyed on Unit, so this gesture detector keeps running across recompositions
                    // instead of restarting.
                    detectDragGestures(
                        onDragStart = {
                            isUserDraggingTheScrubTool.value = true },
                        onDragEnd = {
                            isUserDraggingTheScrubTool.value = false},
                        onDragCancel = {
                            isUserDraggingTheScrubTool.value = false}) { change, dragAmount ->
                        change.consume()

                        // Same clamping range as the scroll branch, so the drag cannot push the
                        // icon out of the track.
                        val minValue = min(0f, maxOffsetY)
                        val maxValue = max(0f, maxOffsetY)
                        val newOffsetY = (offsetY.value + dragAmount.y).coerceIn(minValue, maxValue)

                        // snapTo must run in a coroutine; it jumps straight to the finger with no
                        // animation lag.
                        coroutineScope.launch {
                            // snaps without animation
                            offsetY.snapTo(newOffsetY)
                        }

                        // Uses newOffsetY directly rather than offsetY.value, because the snap
                        // launched above may not have run yet.
                        val (index, offset) = calculateScrubIndices(
                            state,
                            maxHeight,
                            newOffsetY,
                            icon.intrinsicSize.height,
                            spacing,
                            extraSize,
                            scrollStateType
                        )
                        // The index check drops the -1 that an empty content yields at the bottom
                        // of the track, as well as null results and indices past the end.
                        coroutineScope.launch {
                            if (index != null && offset != null && index >= 0 &&
                                index < getItemCount(state, scrollStateType)
                            ) {
                                scrollToItem(state, scrollStateType, index, offset)
                            }
                        }
                    }
                },
            tint = tint
        )
    }
}

/**
 * The icon enters with a 200 ms linear slide, but on exit it waits 1000 ms and then slides out
 * over another 1000 ms, so it lingers briefly after scrolling stops.
 */
@Composable
fun ScrubToolAnimation(
    visible: Boolean,
    initialOffsetX: Int,
    enterDurationMillis: Int = 200,
    exitDurationMillis: Int = 1000,
    exitDelayMillis: Int = 1000,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // The offsets start from the content's full width plus initialOffsetX, so the icon starts and
    // ends entirely off to the right.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(
            animationSpec = tween(
                durationMillis = enterDurationMillis,
                easing = LinearEasing
            ),
            initialOffsetX = { it + initialOffsetX }
        ),
        exit = slideOutHorizontally(
            animationSpec = tween(
                durationMillis = exitDurationMillis,
                delayMillis = exitDelayMillis,
                easing = LinearEasing
            ),
            targetOffsetX = { it + initialOffsetX }
        ),
        content = content
    )
}

/**
 * Launches the animation in the given scope so the caller, which is composable code, does not have
 * to suspend.
 */
private fun animateOffset(
    scope: CoroutineScope,
    offset: Animatable<Float, AnimationVector1D>,
    targetValue: Float
) {
    scope.launch {
        // A new animateTo on the same Animatable cancels the one already running, so repeated
        // scroll updates retarget the icon instead of queueing animations.
        offset.animateTo(targetValue)
    }
}

/**
 * Maps the scrub tool's vertical offset to the item index and the scroll offset within that item.
 */
private fun calculateScrubIndices(
    state: ScrollableState,
    maxHeight: Float,
    offsetY: Float,
    iconHeight: Float,
    spacing: Int,
    extraSize: Int,
    scrollStateType: ScrollStateType
): Pair<Int?, Int?> {
    // Mode 1 means the first grid line has its own height (extraSize); mode 0 treats every row
    // alike.
    val layoutMode = if (extraSize == 0) 0 else 1

    // Height of one row including the spacing after it
    val displayedItems = when (layoutMode) {
        // Mode 0 takes the first visible item as the row height; mode 1 takes item 1, which skips
        // the differently sized first item.
        0 -> getFirstVisibleItemSize(state, scrollStateType) + spacing
        1 -> getItemSize(state, 1, scrollStateType) + spacing
        else -> 0
    }

    // Estimated scrollable height in px. For example, if getHalfVisibleCount gives 50 rows of 100 px,
    // zero viewport offsets, no extra size and maxHeight 1000, the result is 50*100 - 1000 = 4000.
    val totalRenderedHeight = getHalfVisibleCount(state, scrollStateType, layoutMode) * displayedItems +
            (getViewportStartOffset(state, scrollStateType) + getViewportEndOffset(state, scrollStateType)) +
            extraSize - maxHeight
    // The icon's travel in pixels; an offset equal to this means the bottom of the track.
    val draggableRange = maxHeight - iconHeight

    // At the bottom of the track, go to the last item
    if (offsetY == draggableRange) {
        // Exact float equality works because a drag clamps to maxOffsetY, which is this same
        // difference; an empty content gives -1 here.
        return getItemCount(state, scrollStateType) - 1 to 0
    }

    // Guards both divisions: a zero row height or a zero-length track yields nulls and no scroll.
    if (displayedItems != 0 && draggableRange != 0f) {
        // Scales the icon position into a pixel position in the content, e.g. offset 450 on a 900
        // px track with 4000 px total gives 2000.
        val desiredIndex = (totalRenderedHeight * offsetY / draggableRange).toInt()
        return calculateScrubItemIndex(desiredIndex, extraSize, displayedItems, layoutMode, state) to
                wrapScrubOffset(desiredIndex, extraSize, displayedItems, layoutMode)
    }
    // Both null tells the caller to skip scrolling.
    return null to null
}

/**
 * Maps the current scroll position of [state] to a vertical offset of the scrub tool, or null if the
 * content has no scrollable height.
 */
private fun calculateScrubScale(
    state: ScrollableState,
    maxHeight: Float,
    iconHeight: Float,
    spacing: Int,
    extraSize: Int,
    scrollStateType: ScrollStateType
): Float? {
    // Same mode selection and row height as calculateScrubIndices, so the two directions of
    // mapping agree.
    val layoutMode = if (extraSize == 0) 0 else 1

    val displayedItems = when (layoutMode) {
        0 -> getFirstVisibleItemSize(state, scrollStateType) + spacing
        1 -> getItemSize(state, 1, scrollStateType) + spacing
        else -> 0
    }

    val totalRenderedHeight = getHalfVisibleCount(state, scrollStateType, layoutMode) * displayedItems +
            (getViewportStartOffset(state, scrollStateType) + getViewportEndOffset(state, scrollStateType)) +
            extraSize - maxHeight

    val firstLineIndex = getFirstVisibleLineIndex(state, scrollStateType, layoutMode)
    val scrolledHeight = if (layoutMode == 1 && firstLineIndex != 0) {
        (firstLineIndex - 1) * displayedItems + getFirstVisibleItemScrollOffset(state, scrollStateType) + extraSize
    } else {
        getFirstVisibleLineIndex(state, scrollStateType, layoutMode) * displayedItems +
                getFirstVisibleItemScrollOffset(state, scrollStateType)
    }

    // Zero total height returns null to avoid dividing by zero; otherwise 1030 * 900 / 4000 =
    // 231.75 px, for instance.
    return when (totalRenderedHeight) {
        0f -> null
        else -> scrolledHeight * (maxHeight - iconHeight) / totalRenderedHeight
    }
}

/**
 * Turns a pixel position into an item index: lists divide by the row height, while grid rows are
 * multiplied by 2.
 */
private fun calculateScrubItemIndex(
    desiredIndex: Int,
    extraSize: Int,
    displayedItems: Int,
    layoutMode: Int,
    state: ScrollableState
): Int {
    return when {
        // List example: 2000 px with 100 px rows gives index 20.
        state is LazyListState -> desiredIndex / displayedItems
        // With extraSize 300 and 100 px rows, 150 px gives 0, exactly 300 gives 1, and 2000 gives
        // ((1700/100)+1)*2-1 = 35.
        layoutMode == 1 ->
            if (desiredIndex <= extraSize) desiredIndex / extraSize
            else ((desiredIndex - extraSize) / displayedItems + 1) * 2 - 1

        else -> desiredIndex / displayedItems * 2
    }
}

/**
 * Gives the pixel offset inside the item that calculateScrubItemIndex picked, measured from the
 * same start.
 */
private fun wrapScrubOffset(
    desiredIndex: Int,
    extraSize: Int,
    displayedItems: Int,
    layoutMode: Int
): Int {
    return if (layoutMode == 1) {
        // Within the first line the offset is taken modulo extraSize, so 150 px gives 150 and
        // exactly 300 gives 0, matching index 1.
        if (desiredIndex <= extraSize) desiredIndex.mod(extraSize)
        else (desiredIndex - extraSize).mod(displayedItems)
    } else desiredIndex.mod(displayedItems)
}
