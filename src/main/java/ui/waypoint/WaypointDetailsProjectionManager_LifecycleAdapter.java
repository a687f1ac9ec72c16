/*
 * Maps lifecycle events onto a WaypointDetailsProjectionManager. ON_RESUME calls start and
 * ON_PAUSE calls stop, so start and stop enclose each resumed period. All other events, and calls
 * marked onAny, have no effect.
 */
package ui.waypoint;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WaypointDetailsProjectionManager_LifecycleAdapter implements GeneratedAdapter {
    public final WaypointDetailsProjectionManager mReceiver;

    public WaypointDetailsProjectionManager_LifecycleAdapter(WaypointDetailsProjectionManager receiver) {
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
            // start runs directly if logger is null. Otherwise it runs only when approveCall
            // accepts the name start, which blocks a second start for the same event.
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
