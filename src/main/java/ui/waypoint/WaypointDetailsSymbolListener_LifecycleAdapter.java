/*
 * Hooks a WaypointDetailsSymbolListener to a lifecycle. Each ON_RESUME runs start and each
 * ON_PAUSE runs stop. Events other than these two, and calls flagged onAny, do nothing.
 */
package ui.waypoint;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WaypointDetailsSymbolListener_LifecycleAdapter implements GeneratedAdapter {
    public final WaypointDetailsSymbolListener mReceiver;

    public WaypointDetailsSymbolListener_LifecycleAdapter(WaypointDetailsSymbolListener receiver) {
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
            // If there is no logger, start always runs. If there is one, approveCall must accept
            // the name start first, so the listener is not started twice for the same event.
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
