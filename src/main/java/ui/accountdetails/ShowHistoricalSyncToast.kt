/*
 * Shows a short toast with fixed text; requireContext throws if the fragment is detached.
 */
package ui.accountdetails

import android.widget.Toast

internal fun DeveloperSettingsFragment.showHistoricalSyncToast() {
    Toast.makeText(
        requireContext(),
        "Historical sync marked as successful for all devices",
        Toast.LENGTH_SHORT
    ).show()
}
