/*
 * Hooks a MapLineObserver into lifecycle dispatch, calling start on resume and stop on pause;
 * other events leave it untouched.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapLineObserver_LifecycleAdapter implements GeneratedAdapter {
    public final MapLineObserver mReceiver;

    public MapLineObserver_LifecycleAdapter(MapLineObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        // An onAny dispatch makes no call.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                // With a logger, start runs only if approveCall has not already approved it in
                // this dispatch.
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
