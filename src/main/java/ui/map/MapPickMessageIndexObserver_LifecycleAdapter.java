/*
 * Starts a MapPickMessageIndexObserver on ON_RESUME and stops it on ON_PAUSE; other lifecycle
 * events and onAny dispatches reach it with no call.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapPickMessageIndexObserver_LifecycleAdapter implements GeneratedAdapter {
    public final MapPickMessageIndexObserver mReceiver;

    public MapPickMessageIndexObserver_LifecycleAdapter(MapPickMessageIndexObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        if(!onAny) {
            // Resume is checked first; the two events are exclusive, so at most one method runs.
            if(event == Lifecycle.Event.ON_RESUME) {
                if(!hasLogger || logger.approveCall("start", 1)) {
                    this.mReceiver.start();
                }
            }
            else if(event == Lifecycle.Event.ON_PAUSE) {
                // This empty branch is where a present logger refuses stop; in every other case
                // stop runs.
                if(hasLogger && !logger.approveCall("stop", 1)) {
                }
                else {
                    this.mReceiver.stop();
                }
            }
        }
    }
}
