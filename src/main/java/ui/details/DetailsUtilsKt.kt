/*
 * Sizes the details map from the screen height, and picks a line icon by line type and selection
 * state.
 */
package ui.details

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding
import com.garmin.explore.library.datastore.LineType

fun DetailsActivityBinding.applyMapHeight(
    resources: Resources,
    isMapSelected: Boolean = true,
    portraitMapSize: MapSize = MapSize.Normal,
) {
    // Only layouts whose binding includes mapAndFieldsScroll are resized; otherwise nothing
    // changes. For example, heightPixels 2000 with a heightRatio of 0.5 gives the map 1000 px. The
    // restricted layout's minimum height always follows MapSize.Large, whatever size is passed.
    if (mapAndFieldsScroll != null) {
        with(map.layoutParams) {
            height = (resources.displayMetrics.heightPixels * portraitMapSize.heightRatio).toInt()
        }
        mapRestrictedLayout.minimumHeight =
            (resources.displayMetrics.heightPixels * MapSize.Large.heightRatio).toInt()
    }
}

/**
 * Only TRACK and ROUTE have outlined icons for the selected state. The other line types return the
 * same icon either way.
 */
fun getLineIconRes(lineType: LineType, isSelected: Boolean): Int {
    return when (lineType) {
        LineType.TRACK -> {
            if (isSelected) {
                R.drawable.ic_em_track_feet_outlined
            } else {
                R.drawable.ic_em_track_feet
            }
        }
        LineType.ROUTE -> {
            if (isSelected) {
                R.drawable.ic_em_routes_two_pins_outlined
            } else {
                R.drawable.ic_em_routes_two_pins
            }
        }
        LineType.COURSE -> R.drawable.ic_calculated_route
        LineType.ACTIVITY, LineType.CURRENT_RECORDING, LineType.NAVIGATION ->
            R.drawable.activity_generic_solid
    }
}
