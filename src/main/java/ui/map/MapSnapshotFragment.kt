/*
 * Base fragment that reports snapshot results to a host activity implementing
 * SnapshotResultListener, and asks that host to refresh after the view is destroyed.
 */
package ui.map

import com.synenex.map_snapshots_database.SnapshotType

import base.BaseFragment

import ui.SnapshotResultListener
import java.util.UUID

open class MapSnapshotFragment : BaseFragment() {

    override fun onDestroyView() {
        super.onDestroyView()

        getCallbacks()?.onRefresh()
    }

    fun getCallbacks(): SnapshotResultListener? {
        return requireActivity() as? SnapshotResultListener
    }

    fun deleteSnapshots(uuids: List<String>, snapshotType: SnapshotType) {
        // UUID.fromString throws on any malformed string, before the listener is reached.
        getCallbacks()?.onSnapshotsAvailable(uuids.map(UUID::fromString), snapshotType)
    }
}
