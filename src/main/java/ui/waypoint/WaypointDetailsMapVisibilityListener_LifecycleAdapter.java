/*
 * Connects a WaypointDetailsMapVisibilityListener to lifecycle events. ON_RESUME leads to start
 * and ON_PAUSE to stop, so the two calls pair up once per resumed period. Every other event, and
 * any call flagged onAny, is ignored.
 */
package ui.waypoint;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WaypointDetailsMapVisibilityListener_LifecycleAdapter implements GeneratedAdapter {
    public final WaypointDetailsMapVisibilityListener mReceiver;

    public WaypointDetailsMapVisibilityListener_LifecycleAdapter(
            WaypointDetailsMapVisibilityListener receiver) {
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
            // A missing logger means start is called directly. A present logger must approve the
            // name start first, so the same event cannot start the listener twice.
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
