package ui.accountdetails

import android.widget.Toast

internal class MapSnapshotsDeletedToast(private val fragment: DeveloperSettingsFragment) :
    suspend () -> Unit {

    override suspend fun invoke() {
        // This only shows the notice and deletes nothing itself.
        Toast.makeText(fragment.requireContext(), "Map Snapshots data deleted", Toast.LENGTH_SHORT)
            .show()
    }
}
