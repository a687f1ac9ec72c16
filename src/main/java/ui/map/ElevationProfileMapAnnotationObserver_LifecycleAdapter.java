/*
 * Adapts lifecycle callbacks for an ElevationProfileMapAnnotationObserver so it starts on resume
 * and stops on pause; no other event reaches it.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ElevationProfileMapAnnotationObserver_LifecycleAdapter implements GeneratedAdapter {
    /**
     * The observer that receives every forwarded call, fixed at construction.
     */
    public final ElevationProfileMapAnnotationObserver mReceiver;

    public ElevationProfileMapAnnotationObserver_LifecycleAdapter(ElevationProfileMapAnnotationObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                // A logger, when passed, lets start through only the first time it is approved in
                // a dispatch.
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
