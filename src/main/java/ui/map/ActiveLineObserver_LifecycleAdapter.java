/*
 * Relays lifecycle events to an ActiveLineObserver: resume calls start, pause calls stop, and
 * every other event is ignored.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ActiveLineObserver_LifecycleAdapter implements GeneratedAdapter {
    public final ActiveLineObserver mReceiver;

    public ActiveLineObserver_LifecycleAdapter(ActiveLineObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        // Any-event dispatches skip the whole body, since no method here listens for every event.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                // When a logger is given, approveCall refuses a name already approved in this
                // dispatch, so start runs at most once.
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
