/*
 * Base gesture listener for item selection, holding three collaborators: selector, monitor and
 * listener, each checked non-null at construction. Its final helpers select, deselect and toggle
 * items through the selector, then move or clear focus through the listener. Two predicates decide
 * from a MotionEvent whether a drag or a Shift range extension may begin. Subclasses route
 * GestureDetector callbacks into these helpers.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.pool.Checks;

public abstract class BaseGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ElevationProfileModel selector;
    public final ContactSyncBundle monitor;
    public final DistanceFormatter listener;

    public BaseGestureListener(ElevationProfileModel selector, ContactSyncBundle monitor, DistanceFormatter listener) {
        Checks.checkArgument(selector != null);
        Checks.checkArgument(monitor != null);
        Checks.checkArgument(listener != null);

        this.selector = selector;
        this.monitor = monitor;
        this.listener = listener;
    }

    /**
     * A position of -1 means the item has no index, so such data, like null, cannot anchor or
     * extend a range.
     */
    public static boolean hasIndex(ContactSyncEntry.ExploreSyncService selectableData) {
        return selectableData != null && selectableData.getPosition() != -1;
    }

    public static boolean hasItem(ContactSyncEntry.ExploreSyncService selectableData) {
        return selectableData != null && selectableData.getKey() != null;
    }

    public final void select(ContactSyncEntry.ExploreSyncService selectableData) {
        // Range extension is allowed only while the monitor reports access for argument 0. This
        // check runs before the selector is touched.
        Checks.checkState(monitor.hasAccess(0));
        Checks.checkArgument(hasIndex(selectableData));
        Checks.checkArgument(hasItem(selectableData));

        selector.extendRange(selectableData.getPosition());
        listener.focusItem(selectableData);
    }

    public final boolean deselect(ContactSyncEntry.ExploreSyncService selectableData) {
        Checks.checkArgument(selectableData != null);
        Checks.checkArgument(hasItem(selectableData));

        selector.clearSelection();
        listener.focusItem(selectableData);

        return true;
    }

    public final boolean toggle(ContactSyncEntry.ExploreSyncService selectableData) {
        Checks.checkArgument(selectableData != null);
        Checks.checkArgument(hasIndex(selectableData));
        Checks.checkArgument(hasItem(selectableData));

        // The range anchor moves to this item's position only when selector.select returns true.
        if (this.selector.select(selectableData.getKey())) {
            selector.anchorRange(selectableData.getPosition());
        }

        // Focus follows the item only when exactly one item ends up selected. With zero or several
        // items selected, focus is cleared.
        if (this.selector.getSelection().size() == 1) {
            listener.focusItem(selectableData);
        } else {
            this.listener.clearFocus();
        }

        return true;
    }

    /**
     * A drag may start only when Ctrl is not held, the event is outside the item's selection
     * hotspot, and the item's key is not already selected.
     */
    public boolean canStartDrag(MotionEvent evt, ContactSyncEntry.ExploreSyncService selectableData) {
        return !WaypointDetailsClick.isCtrlKeyPressed(evt) && !selectableData.inSelectionHotspot(evt) && !selector.isSelected(selectableData.getKey());
    }

    /**
     * Shift extension needs all three at once: Shift held, an active range in the selector, and
     * monitor access for argument 0.
     */
    public final boolean canStartSelection(MotionEvent evt) {
        return WaypointDetailsClick.isShiftKeyPressed(evt) && this.selector.isRangeActive() && this.monitor.hasAccess(0);
    }
}
