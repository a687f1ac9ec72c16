/*
 * Given a touch MotionEvent, returns whether this handler takes the touch over.
 */
package gesture;

import android.view.MotionEvent;

public interface TapHandler {
    boolean onInterceptTouch(MotionEvent event);
}
