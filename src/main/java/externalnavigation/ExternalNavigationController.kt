package externalnavigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri

import geomath.GeoPoint2d

/**
 * The apps that can navigate to a point: every installed app that opens a geo: location, shown by
 * the label and icon the package manager gives, and started on the point through that geo: link.
 */
class ExternalNavigationController(private val context: Context) {

    class AppInfo(val label: CharSequence, val icon: Drawable)

    val packageNames: List<String>
        get() = context.packageManager
            .queryIntentActivities(geoIntent(0.0, 0.0, null), 0)
            .map { it.activityInfo.packageName }
            .distinct()

    fun findAppInfo(packageName: String): AppInfo? = try {
        val packageManager = context.packageManager
        val info = packageManager.getApplicationInfo(packageName, 0)
        AppInfo(packageManager.getApplicationLabel(info), packageManager.getApplicationIcon(info))
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * Opens the point in the app. Without an activity (or when asked) it starts in a new task.
     */
    fun launchApp(
        activity: Activity?,
        packageName: String,
        uuid: String,
        point: GeoPoint2d,
        label: String?,
        newTask: Boolean
    ) {
        val intent = geoIntent(point.latitude, point.longitude, label).setPackage(packageName)
        if (activity == null || newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (activity ?: context).startActivity(intent)
    }

    private fun geoIntent(latitude: Double, longitude: Double, label: String?): Intent {
        val query = "$latitude,$longitude" + (label?.let { "(${Uri.encode(it)})" } ?: "")
        return Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$query"))
    }
}
