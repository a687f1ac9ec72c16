/*
 * An immutable display model for one saved activity in the list, pairing preformatted strings with
 * raw values such as date, distance, bounds and start point. An optional map snapshot can be
 * attached, and a Composable builds the item's title.
 */
package ui.compose.saved.activities

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garmin.android.apps.explore.R
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoRect2
import java.io.File
import java.util.Date
import java.util.UUID
import rf.Distance
import ui.compose.util.ActivityType

data class ActivityItemModel(
    val uuid : UUID,
    val activityType : ActivityType,
    val mapPickTitle : String?,
    val defaultLibraryFormattedTime : String,
    val activityTypeName : String,
    val dateCreated : Date,
    val formattedDate : String,
    val distance : Distance,
    val distanceToActivity : Double,
    val formattedFirstValue : String,
    val formattedSecondValue : String,
    val formattedThirdValue : String,
    val iconRes : Int,
    val outlined : Boolean = false,
    val iconTintColor : Int? = null,
    val snapshot : File? = null,
    val snapshotSize : Long? = null,
    val mbr : GeoRect2? = null,
    val startPoint : GeoPoint2d = GeoMath.invalidPoint
) {
    /** Returns the display title together with the length of its activity-type prefix. */
    @Composable
    fun getActivityTitleFormatted(): Pair<String, Int> {
        // A null, empty or whitespace-only mapPickTitle falls through to the plain type name;
        // otherwise the resource format combines the type name and that title.
        if (!mapPickTitle.isNullOrBlank()) {
            val activityTitle = stringResource(
                R.string.activity_title_format,
                activityTypeName,
                mapPickTitle,
            )
            // The second value is the type name's length in both branches, so it marks the prefix
            // only if activity_title_format puts the type name first.
            return activityTitle to activityTypeName.length
        } else {
            // For a type named "Hike" with a blank title, this returns ("Hike", 4).
            return activityTypeName to activityTypeName.length
        }
    }
}
