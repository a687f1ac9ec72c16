/*
 * Supplies the map engine's scale step by reading an integer resource and widening it to Double.
 */
package map

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import com.garmin.mapengine.MapScaleProvider

class MapTileCacheSettings(private val resources: Resources) : MapScaleProvider {

    override fun scaleStep(): Double =
        resources.getInteger(R.integer.map_tile_cache_additional_mb).toDouble()
}
