package strings

import android.content.res.Resources
import app.display.ActivityResources
import com.garmin.explore.assets.Activity

/**
 * The shown name of an activity (its label in ActivityResources), for the saved activities lists,
 * their type filter and the device info rows.
 */
class ActivityStringResources(private val resources: Resources) {

    fun getName(activity: Activity): String =
        resources.getString(ActivityResources.getActivityLabelRes(activity))
}
