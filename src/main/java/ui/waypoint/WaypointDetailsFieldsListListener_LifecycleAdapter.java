/*
 * Drives a WaypointDetailsFieldsListListener from lifecycle events. ON_RESUME calls start and
 * ON_PAUSE calls stop, so the listener is started and stopped once per resume cycle. Other events,
 * and calls flagged onAny, are dropped.
 */
package ui.waypoint;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WaypointDetailsFieldsListListener_LifecycleAdapter implements GeneratedAdapter {
    public final WaypointDetailsFieldsListListener mReceiver;

    public WaypointDetailsFieldsListListener_LifecycleAdapter(WaypointDetailsFieldsListListener receiver) {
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
            // When a logger is present, start runs only if approveCall agrees for the name start.
            // A null logger skips that check entirely.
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
