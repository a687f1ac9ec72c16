/*
 * Relays lifecycle events to a WaypointSymbolsAdapterItemProvider: ON_CREATE calls create(),
 * ON_RESUME calls start() and ON_PAUSE calls stop(), while other events do nothing. Over one
 * owner's life create comes first, then start and stop alternate with each resume and pause.
 */
package ui.waypoint.symbol;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WaypointSymbolsAdapterItemProvider_LifecycleAdapter implements GeneratedAdapter {
    public final WaypointSymbolsAdapterItemProvider provider;

    public WaypointSymbolsAdapterItemProvider_LifecycleAdapter(WaypointSymbolsAdapterItemProvider receiver) {
        this.provider = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // The name passed to approveCall matches the method invoked, so a logger can suppress
            // a repeat create for the same event.
            if (!hasLogger || logger.approveCall("create", 1)) {
                this.provider.create();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                this.provider.start();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
            this.provider.stop();
        }
    }
}
