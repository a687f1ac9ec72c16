/*
 * Shows a long toast from a string resource, passing the fragment's nullable context instead of
 * calling requireContext.
 */
package ui.accountdetails

import android.widget.Toast
import com.garmin.android.apps.explore.R

internal fun DeveloperSettingsFragment.showMapSnapshotGeneratorTestToast() {
    Toast.makeText(context, R.string.finished_map_snapshot_generator_start_test, Toast.LENGTH_LONG).show()
}
