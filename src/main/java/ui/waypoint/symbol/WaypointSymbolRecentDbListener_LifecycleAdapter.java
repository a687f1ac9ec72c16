/*
 * Relays lifecycle events to a WaypointSymbolRecentDbListener, calling start() on ON_RESUME and
 * stop() on ON_PAUSE; every other event is ignored.
 */
package ui.waypoint.symbol;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WaypointSymbolRecentDbListener_LifecycleAdapter implements GeneratedAdapter {
    public final WaypointSymbolRecentDbListener listener;

    public WaypointSymbolRecentDbListener_LifecycleAdapter(WaypointSymbolRecentDbListener receiver) {
        this.listener = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // A non-null logger's approveCall keeps the same method from running twice for one
            // event across adapters; with a null logger the call always runs.
            if (!hasLogger || logger.approveCall("start", 1)) {
                this.listener.start();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
            this.listener.stop();
        }
    }
}
