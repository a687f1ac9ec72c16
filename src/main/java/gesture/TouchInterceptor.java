/*
 * RecyclerView item-touch listener that diverts pointer drags starting in a drag region to
 * tapHandler and forwards every other touch call to a delegate listener. The detector and
 * tapHandler must be non-null, while the delegate may be null.
 */
package gesture;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.pool.Checks;

public final class TouchInterceptor implements RecyclerView.OnItemTouchListener {
    public final ContactSyncEntry detector;
    public final TapHandler tapHandler;
    public RecyclerView.OnItemTouchListener delegate;

    public TouchInterceptor(ContactSyncEntry detector, TapHandler tapHandler, RecyclerView.OnItemTouchListener delegate) {
        Checks.checkArgument(detector != null);
        Checks.checkArgument(tapHandler != null);

        this.detector = detector;
        this.tapHandler = tapHandler;

        // A null delegate is replaced by a new ClickActions instance, so the forwarding methods
        // below always have a listener to call.
        if (delegate != null) {
            this.delegate = delegate;
        } else {
            this.delegate = new ClickActions();
        }

    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent evt) {
        this.delegate.onTouchEvent(recyclerView, evt);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent evt) {
        // Interception goes to tapHandler only when the event is a pointer drag and the detector
        // places it in the drag region; otherwise the delegate decides. onTouchEvent always goes
        // to the delegate.
        return WaypointDetailsClick.isPointerDragEvent(evt) && this.detector.inDragRegion(evt) ? this.tapHandler.onInterceptTouch(evt) : this.delegate.onInterceptTouchEvent(recyclerView, evt);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        this.delegate.onRequestDisallowInterceptTouchEvent(disallow);
    }
}
