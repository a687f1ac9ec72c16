package ui.compose.util

import java.io.File
import java.util.UUID

object SnapshotsComparator {
    /**
     * Compares two snapshot maps to determine if they contain the same snapshots
     * based on UUID and snapshot file size.
     *
     * @returns true if both maps are empty
     */
    fun hasSameSnapshots(
        old: Map<UUID, Pair<File?, Long?>>,
        current: Map<UUID, Pair<File?, Long?>>,
    ): Boolean {
        val oldUuids = old.keys
        val currentUuids = current.keys

        if (oldUuids != currentUuids) return false

        return oldUuids.all {
            val oldLastModified = old[it]?.second
            val currentLastModified = current[it]?.second
            // A null size on either side counts as changed, so an entry without a file never
            // compares equal.
            oldLastModified != null && currentLastModified != null && oldLastModified == currentLastModified
        }
    }
}
