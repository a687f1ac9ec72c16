/*
 * Relays lifecycle events to a WaypointSymbolSelectionListener: ON_RESUME calls start(), ON_PAUSE
 * calls stop(), and other events, including ON_START and ON_STOP, are ignored.
 */
package ui.waypoint.symbol;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WaypointSymbolSelectionListener_LifecycleAdapter implements GeneratedAdapter {
    public final WaypointSymbolSelectionListener listener;

    public WaypointSymbolSelectionListener_LifecycleAdapter(WaypointSymbolSelectionListener receiver) {
        this.listener = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Dispatches flagged onAny are dropped because no method here handles ON_ANY, so only the
        // specific-event pass can reach start() or stop().
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                this.listener.start();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
            this.listener.stop();
        }
    }
}
