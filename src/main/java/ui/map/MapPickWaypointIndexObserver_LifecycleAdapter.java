/*
 * Adapts lifecycle events for a MapPickWaypointIndexObserver: resume calls start, pause calls
 * stop, and everything else, including onAny dispatches, is ignored.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapPickWaypointIndexObserver_LifecycleAdapter implements GeneratedAdapter {
    public final MapPickWaypointIndexObserver mReceiver;

    public MapPickWaypointIndexObserver_LifecycleAdapter(MapPickWaypointIndexObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Without a logger no call is filtered.
        boolean hasLogger = logger != null ? true : false;
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                // A present logger's approveCall lets start through once per dispatch.
                if(!hasLogger || logger.approveCall("start", 1)) {
                    this.mReceiver.start();
                }
            }
            else if(event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
                // Stop is guarded the same way for ON_PAUSE.
                this.mReceiver.stop();
            }
        }
    }
}
