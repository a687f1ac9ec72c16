/*
 * Ties a WaypointDetailsBackendListener to a lifecycle. ON_RESUME calls start and ON_PAUSE calls
 * stop, so the two calls bracket each resumed period. All other events, and calls flagged onAny,
 * are ignored.
 */
package ui.waypoint;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WaypointDetailsBackendListener_LifecycleAdapter implements GeneratedAdapter {
    public final WaypointDetailsBackendListener mReceiver;

    public WaypointDetailsBackendListener_LifecycleAdapter(WaypointDetailsBackendListener receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // A null logger lets start through unconditionally. Otherwise approveCall must agree,
            // keyed by the name start, so a repeat for this event is skipped.
            if (!hasLogger || logger.approveCall("start", 1)) {
                mReceiver.start();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("stop", 1)) {
                mReceiver.stop();
            }
        }
    }
}
