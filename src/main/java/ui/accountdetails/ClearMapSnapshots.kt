/*
 * Clears map snapshots in two steps, first the DAO records and then the snapshot files, before
 * confirming with a toast on the main thread.
 */
package ui.accountdetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.SnapshotFileCleaner

internal suspend fun DeveloperSettingsFragment.clearMapSnapshots() {
    val dao = mapSnapshotCollectionDao
    dao.deleteAll()
    // requireContext throws if the fragment is no longer attached.
    val context = requireContext()
    SnapshotFileCleaner.clearSnapshots(context)
    // View updates have to happen on the main thread
    withContext(Dispatchers.Main) {
        MapSnapshotsDeletedToast(this@clearMapSnapshots)()
    }
}
