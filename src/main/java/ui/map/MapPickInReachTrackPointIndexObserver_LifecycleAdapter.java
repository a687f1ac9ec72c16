/*
 * Relays lifecycle events to a MapPickInReachTrackPointIndexObserver, calling start on ON_RESUME
 * and stop on ON_PAUSE; all other events, and onAny dispatches, make no call.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapPickInReachTrackPointIndexObserver_LifecycleAdapter implements GeneratedAdapter {
    public final MapPickInReachTrackPointIndexObserver mReceiver;

    public MapPickInReachTrackPointIndexObserver_LifecycleAdapter(MapPickInReachTrackPointIndexObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger turns off the repeat check, so matching events always call through.
        boolean hasLogger = logger != null ? true : false;
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                // approveCall returns false for a name already approved in this dispatch, blocking
                // a second start.
                if(!hasLogger || logger.approveCall("start", 1)) {
                    this.mReceiver.start();
                }
            }
            else if(event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
                this.mReceiver.stop();
            }
        }
    }
}
