/*
 * Builds Rect2 map insets from dimension resources for the different details screens. The Float
 * accessors read a dimension in pixels from Resources on every call. The Rect2 builders round each
 * value separately and pass the values by position. Only largeInsets returns a rect fixed at
 * construction, and every other builder reads the resources again.
 */
package ui.details

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import geomath.Rect2
import kotlin.math.roundToInt

class MapInsets(private val resources: Resources) {
    /**
     * Read once at construction. The second slot rounds first and then doubles, so a large inset
     * of 24.6 px gives 25 in the other slots and 50 in the second.
     */
    private val defaultInsets = Rect2(largeInset().roundToInt(), largeInset().roundToInt() * 2, largeInset().roundToInt(), largeInset().roundToInt())

    fun gpxInsets(): Rect2 = Rect2(
        startInset().roundToInt(),
        resources.getDimension(R.dimen.china_reposition_gpx_map_inset).roundToInt(),
        endInset().roundToInt(),
        topInset().roundToInt()
    )
    fun collectionInsets(): Rect2 = Rect2(
        startInset().roundToInt(),
        topInset().roundToInt(),
        endInset().roundToInt(),
        bottomInset().roundToInt()
    )
    /**
     * The playback dimension fills both the second and the third slot.
     */
    fun playbackInsets(): Rect2 = Rect2(
        startInset().roundToInt(),
        resources.getDimension(R.dimen.playback_map_inset).roundToInt(),
        resources.getDimension(R.dimen.playback_map_inset).roundToInt(),
        bottomInset().roundToInt()
    )
    fun uniformLargeInsets(): Rect2 = Rect2(
        largeInset().roundToInt(),
        largeInset().roundToInt(),
        largeInset().roundToInt(),
        largeInset().roundToInt()
    )
    fun collectionLargeTopInsets(): Rect2 = Rect2(
        startInset().roundToInt(),
        largeInset().roundToInt(),
        endInset().roundToInt(),
        bottomInset().roundToInt()
    )
    /**
     * The offset is added after rounding, so 24.6 px with a bottomOffset of 10 gives 35 in the
     * fourth slot.
     */
    fun insetsWithBottomOffset(bottomOffset: Int): Rect2 =
        Rect2(
            largeInset().roundToInt(),
            largeInset().roundToInt(),
            largeInset().roundToInt(),
            largeInset().roundToInt() + bottomOffset
        )
    fun largeInsets(): Rect2 = defaultInsets
    fun startInset(): Float = resources.getDimension(R.dimen.collection_details_map_inset_start)
    fun endInset(): Float = resources.getDimension(R.dimen.collection_details_map_inset_end)
    fun bottomInset(): Float = resources.getDimension(R.dimen.collection_details_map_inset_bottom)
    fun topInset(): Float = resources.getDimension(R.dimen.collection_details_map_inset_top)
    fun largeInset(): Float = resources.getDimension(R.dimen.map_inset_large)
}
