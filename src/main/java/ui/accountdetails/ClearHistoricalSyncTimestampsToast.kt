/*
 * Suspend action that shows a short toast, in the fragment's context, saying historical sync was
 * reset for all devices.
 */
package ui.accountdetails

import android.widget.Toast

internal class ClearHistoricalSyncTimestampsToast(private val fragment: DeveloperSettingsFragment) :
    suspend () -> Unit {

    override suspend fun invoke() {
        Toast.makeText(
            fragment.requireContext(),
            "Last historical sync was reset for all devices. Next sync will be a historical sync.",
            Toast.LENGTH_SHORT
        ).show()
    }
}
