/*
 * Binds a MapLineEditPointsObserver to its lifecycle: create on ON_CREATE, start on ON_RESUME,
 * stop on ON_PAUSE, so create precedes the start and stop pairs that repeat with each resume and
 * pause.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapLineEditPointsObserver_LifecycleAdapter implements GeneratedAdapter {
    public final MapLineEditPointsObserver mReceiver;

    public MapLineEditPointsObserver_LifecycleAdapter(MapLineEditPointsObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        if(!onAny) {
            // One branch per event; each other event makes no call.
            if(event == Lifecycle.Event.ON_CREATE) {
                // approveCall, when a logger exists, refuses a method already approved in this
                // dispatch so create is not repeated.
                if(!hasLogger || logger.approveCall("create", 1)) {
                    this.mReceiver.create();
                }
            }
            else if(event == Lifecycle.Event.ON_RESUME) {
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
