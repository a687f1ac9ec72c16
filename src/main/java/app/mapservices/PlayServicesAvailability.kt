/*
 * Lets callers test for Google Play services and, when needed, show a resolution dialog, with the
 * fragment manager defaulting to the activity's own.
 */
package app.mapservices

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

interface PlayServicesAvailability {
    fun isAvailable(): Boolean

    fun showServicesUnavailableDialogIfNecessary(
        activity: AppCompatActivity,
        tag: String,
        requestCode: Int,
        fragmentManager: FragmentManager = activity.supportFragmentManager
    ): Boolean
}
