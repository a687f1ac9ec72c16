/*
 * Receives a double tap on a hit item together with its MotionEvent, and returns whether it was
 * handled.
 */
package gesture;

import android.view.MotionEvent;

public interface DoubleTapListener {
    boolean onDoubleTapItem(ContactSyncEntry.ExploreSyncService selectableData, MotionEvent event);
}
