/*
 * Receives a context-click MotionEvent and returns whether it was handled.
 */
package gesture;

import android.view.MotionEvent;

public interface ContextClickListener {
    boolean onContextClick(MotionEvent event);
}
