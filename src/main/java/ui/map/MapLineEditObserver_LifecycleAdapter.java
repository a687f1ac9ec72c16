/*
 * Forwards resume and pause events to a MapLineEditObserver as start and stop; it has no handler
 * for creation, destruction or any-event dispatches.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapLineEditObserver_LifecycleAdapter implements GeneratedAdapter {
    public final MapLineEditObserver mReceiver;

    public MapLineEditObserver_LifecycleAdapter(MapLineEditObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        if(!onAny) {
            // Only ON_RESUME and ON_PAUSE are matched; ON_START and ON_STOP fall through with no
            // call.
            if(event == Lifecycle.Event.ON_RESUME) {
                // A present logger approves start once per dispatch and refuses repeats.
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
