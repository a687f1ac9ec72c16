/*
 * Checks Google Play services through GoogleApiAvailability and, when the user can fix the
 * problem, shows the library's error dialog once per tag.
 */
package app.mapservices

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.SupportErrorDialogFragment

class PlayServicesChecker(
    private val googleApiAvailability: GoogleApiAvailability,
    private val context: Context
) : PlayServicesAvailability{

    override fun isAvailable(): Boolean {
        val result = googleApiAvailability.isGooglePlayServicesAvailable(context)
        // Any result other than SUCCESS counts as unavailable, including cases the user could
        // resolve.
        return result == ConnectionResult.SUCCESS
    }

    override fun showServicesUnavailableDialogIfNecessary(
        activity: AppCompatActivity,
        tag: String,
        requestCode: Int,
        fragmentManager: FragmentManager
    ): Boolean {
        // The status is queried again on each call instead of being taken from isAvailable.
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)

        // Errors the user cannot resolve show nothing and return false.
        if (googleApiAvailability.isUserResolvableError(status)) {
            val dialog = googleApiAvailability.getErrorDialog(activity, status, requestCode)
            dialog?.let {
                // An existing fragment under the same tag blocks a second dialog, so repeated
                // calls return false instead of stacking dialogs.
                if ((activity.supportFragmentManager.findFragmentByTag(tag)) == null) {
                    SupportErrorDialogFragment.newInstance(it).show(
                        activity.supportFragmentManager,
                        tag
                    )

                    // true means a dialog was shown by this call; every other path, including a
                    // null dialog, ends in false.
                    return true
                }
            }
        }
        return false
    }

}
