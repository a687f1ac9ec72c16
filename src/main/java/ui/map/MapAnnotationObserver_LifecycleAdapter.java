/*
 * Routes lifecycle events to a MapAnnotationObserver: ON_CREATE calls create, ON_RESUME calls
 * start and ON_PAUSE calls stop, so create comes before the first start in a normal lifecycle.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapAnnotationObserver_LifecycleAdapter implements GeneratedAdapter {
    public final MapAnnotationObserver mReceiver;

    public MapAnnotationObserver_LifecycleAdapter(MapAnnotationObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Without a logger every matching event calls through; with one, approveCall blocks a
        // method name already approved in this dispatch.
        boolean hasLogger = logger != null ? true : false;
        // Any-event passes are skipped.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_CREATE) {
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
