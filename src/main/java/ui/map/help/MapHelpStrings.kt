/*
 * Maps each MapTypeInfo to its localized help description, button title and image key, all read
 * from Resources. Each when expression lists every map type without an else, except
 * getTmButtonTitleRes, which overrides only TOPO and falls back to getButtonTitleRes. Scales come
 * from integer resources, are formatted with a locale-aware integer format and are placed in the
 * map_help_scale_ratio template before going into a description template.
 */
package ui.map.help

import android.content.res.Resources
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R
import java.text.NumberFormat

class MapHelpStrings(val resources: Resources) {
    fun getDescription(mapTypeInfo: MapTypeInfo): String {
        // The integer format uses the default locale's grouping; for example, 24000 becomes
        // "24,000" in a US English locale.
        val format = NumberFormat.getIntegerInstance()

        return when (mapTypeInfo) {
            MapTypeInfo.TOPO -> {
                resources.getString(
                    R.string.map_help_topo_description_update,
                    getScaleRatioText(format, R.integer.map_help_topo_scale))
            }

            MapTypeInfo.OSM_TOPO_ACTIVE -> {
                // This description is two resource strings joined by a newline, with the scale
                // text inserted only into the second.
                resources.getString(R.string.map_help_topo_active_description) + "\n" +
                        resources.getString(
                            R.string.map_help_osm_description,
                            getScaleRatioText(format, R.integer.map_help_osm_scale_highest_detail),
                            getScaleRatioText(format, R.integer.map_help_osm_scale_highest_detail))
            }

            MapTypeInfo.DAE -> {
                resources.getString(
                    R.string.map_help_dae_description, getScaleRatioText(format, R.integer.map_help_dae_scale))
            }

            MapTypeInfo.SATELLITE -> {
               resources.getString(R.string.map_help_satellite_description)
            }

            // USGS_QUAD reuses the TOPO description template but fills it with its own scale
            // resource.
            MapTypeInfo.USGS_QUAD -> {
                resources.getString(
                    R.string.map_help_topo_description_update,
                    getScaleRatioText(format, R.integer.map_help_usgs_quad_scale))
            }

            MapTypeInfo.SATELLITE_WITH_TOPO_ACTIVE -> {
                resources.getString(R.string.map_help_satellite_with_topo_active_maps_description)
            }
        }
    }

    /**
     * Resolves the resource id from getButtonTitleRes to text in the current configuration.
     */
    fun getButtonTitle(mapTypeInfo: MapTypeInfo) = resources.getString(getButtonTitleRes(mapTypeInfo))

    @StringRes
    fun getButtonTitleRes(mapTypeInfo: MapTypeInfo) = when (mapTypeInfo) {
        MapTypeInfo.TOPO -> R.string.map_help_topo_button_title

        MapTypeInfo.OSM_TOPO_ACTIVE -> R.string.map_help_topo_active_button_title

        MapTypeInfo.DAE -> R.string.map_help_dae_button_title

        MapTypeInfo.SATELLITE -> R.string.map_help_satellite_button_title

        MapTypeInfo.USGS_QUAD -> R.string.map_help_usgs_quad_button_title

        MapTypeInfo.SATELLITE_WITH_TOPO_ACTIVE -> R.string.map_help_satellite_with_topo_active_maps_button_title

    }

    /**
     * The image key is itself a string resource, so it is resolved like any other localized
     * string.
     */
    fun getImageKey(mapTypeInfo: MapTypeInfo) = resources.getString(getImageKeyRes(mapTypeInfo))


    @StringRes
    fun getImageKeyRes(info: MapTypeInfo) = when(info) {
        MapTypeInfo.TOPO -> R.string.map_help_topo_image_key

        MapTypeInfo.OSM_TOPO_ACTIVE -> R.string.map_help_osm_image_key

        MapTypeInfo.DAE -> R.string.map_help_dae_image_key

        MapTypeInfo.SATELLITE -> R.string.map_help_color_aerial_image_key

        MapTypeInfo.USGS_QUAD -> R.string.map_help_usgs_quad_image_key

        MapTypeInfo.SATELLITE_WITH_TOPO_ACTIVE -> R.string.map_help_hybrid_maps_image_key
    }

    /**
     * Only TOPO has a separate title here; every other type gets the same id as getButtonTitleRes.
     */
    @StringRes
    fun getTmButtonTitleRes(mapTypeInfo: MapTypeInfo) = when (mapTypeInfo) {
        MapTypeInfo.TOPO -> R.string.map_help_topo_tm_button_title

        else -> getButtonTitleRes(mapTypeInfo)
    }

    /**
     * Reads the integer resource, formats it with the given NumberFormat and places it into the
     * scale-ratio template.
     */
    private fun getScaleRatioText(format: NumberFormat, id: Int) = resources.getString(
        R.string.map_help_scale_ratio, format.format(resources.getInteger(id)))
}
