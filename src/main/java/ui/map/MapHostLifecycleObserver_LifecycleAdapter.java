/*
 * Passes four lifecycle events to MapHostLifecycleObserver methods of matching names: ON_CREATE,
 * ON_RESUME, ON_PAUSE and ON_DESTROY call onCreate, onResume, onPause and onDestroy. ON_START,
 * ON_STOP and any-event dispatches call nothing.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapHostLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public final MapHostLifecycleObserver mReceiver;

    public MapHostLifecycleObserver_LifecycleAdapter(MapHostLifecycleObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        // The else-if chain calls at most one method per dispatch, chosen by the event.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_CREATE) {
                // Each approveCall key is the method name, so a present logger blocks a second
                // call of that method in the same dispatch.
                if(!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.mReceiver.onCreate();
                }
            }
            else if(event == Lifecycle.Event.ON_DESTROY) {
                if(!hasLogger || logger.approveCall("onDestroy", 1)) {
                    this.mReceiver.onDestroy();
                }
            }
            else if(event == Lifecycle.Event.ON_RESUME) {
                if(!hasLogger || logger.approveCall("onResume", 1)) {
                    this.mReceiver.onResume();
                }
            }
            else if(event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("onPause", 1))) {
                this.mReceiver.onPause();
            }
        }
    }
}
