package ui.compose.saved.activities

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.display.ActivityResources
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoRect2
import ui.compose.util.ActivityType
import java.util.UUID

/**
 * UI state for Saved map pick popup
 * @property [uuid] unique identifier for this ActivitySummaryUiState
 * @property [mapPickTitle] title of this activity
 * @property [defaultLibraryFormattedTime] comparison default formatted time
 * @property [detailedActivityType] detailed activity type
 * @property [activityTypeName] name of activity type
 * @property [iconRes] icon
 * @property [outlined] whether the icon should be drawn as [OutlinedIcon]
 * @property [formattedDate] formatted date
 * @property [firstFieldValue] formatted activity field (i.e. distance)
 * @property [firstFieldUnit] formatted activity field unit (ex: "mi")
 * @property [secondFieldValue] formatted activity field (i.e. elevation)
 * @property [secondFieldValueUnit] formatted activity field (i.e. elevation) unit (ex: "ft")
 * @property [thirdFieldValue] formatted activity field (i.e. time)
 * @property [thirdFieldValueUnit] formatted activity field unit (i.e. time)
 * @property [activityType] type of the activity
 * @property [mbr] map boundaries filling all points displayed
 * @property [startPoint] starting point of the activity
 * @property [endPoint] end point of the activity
 * @property [chartStateList] list of data points for plot
 */
data class ActivitySummaryUiState(
    val uuid: UUID = UUID.randomUUID(),
    val mapPickTitle: String? = null,
    val defaultLibraryFormattedTime: String = "",
    val detailedActivityType: Activity = Activity.defaultActivity(),
    val activityTypeName: String = "",
    val iconRes: Int = ActivityResources.getActivitySolidIconRes(Activity.defaultActivity()),
    val outlined: Boolean = false,
    val formattedDate: String = "",
    val firstFieldValue: String = "",
    val firstFieldUnit: String = "",
    val secondFieldValue: String = "",
    val secondFieldValueUnit: String = "",
    val thirdFieldValue: String = "",
    val thirdFieldValueUnit: String = "",
    val activityType: ActivityType = ActivityType.TRACK_ME,
    val mbr: GeoRect2 = GeoRect2(GeoMath.INVALID_POINT, GeoMath.INVALID_POINT),
    val startPoint: GeoPoint2d = GeoMath.INVALID_POINT,
    val endPoint: GeoPoint2d = GeoMath.INVALID_POINT,
    val chartStateList: List<ChartState> = listOf()
) {

    /**
     * Start and end point of the activity as a pair
     */
    val startAndEndPoints: Pair<GeoPoint2d, GeoPoint2d>
        get() = Pair(startPoint, endPoint)

    /**
     * Builds the popup title and the length of [activityTypeName]. It must run inside composition
     * because it reads a string resource. The Int is always activityTypeName.length, whatever the
     * formatted string holds.
     */
    @Composable
    fun getActivityTitleFormatted(): Pair<String, Int> {
        // A null [mapPickTitle] skips the format resource, so the title is the type name alone and
        // the Int covers all of it: "Hike" gives ("Hike", 4). An empty but non-null title still
        // goes through the format.
        return mapPickTitle?.let {
            // second value is the length of the activity type name at the start of the title
            Pair(
                stringResource(
                    R.string.activity_title_format,
                    activityTypeName,
                    it
                ),
                activityTypeName.length
            )
        } ?: Pair(activityTypeName, activityTypeName.length)
    }
}
