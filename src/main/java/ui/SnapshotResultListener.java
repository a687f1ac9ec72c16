package ui;

import com.synenex.map_snapshots_database.SnapshotType;

import java.util.List;

/**
 * Receives map snapshots of a given type.
 */
public interface SnapshotResultListener {
    /**
     * The List is raw, so the element type is only agreed by convention between sender and
     * listener.
     */
    void onSnapshotsAvailable(List placeSnapshots, SnapshotType type);

    void onRefresh();
}
