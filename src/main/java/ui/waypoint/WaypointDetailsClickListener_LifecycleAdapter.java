/*
 * Binds a WaypointDetailsClickListener to the owner's lifecycle. Each ON_RESUME triggers start and
 * each ON_PAUSE triggers stop, while every other event and any onAny call does nothing.
 */
package ui.waypoint;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WaypointDetailsClickListener_LifecycleAdapter implements GeneratedAdapter {
    public final WaypointDetailsClickListener mReceiver;

    public WaypointDetailsClickListener_LifecycleAdapter(WaypointDetailsClickListener receiver) {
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
            // Without a logger start always runs. With one, it runs only when approveCall accepts
            // the name start, which keeps a single event from starting the listener twice.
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
