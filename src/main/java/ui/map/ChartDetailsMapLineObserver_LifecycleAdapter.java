/*
 * Maps lifecycle events onto a ChartDetailsMapLineObserver, calling start on resume and stop on
 * pause; ON_CREATE, ON_START, ON_STOP and ON_DESTROY pass through untouched.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ChartDetailsMapLineObserver_LifecycleAdapter implements GeneratedAdapter {
    public final ChartDetailsMapLineObserver mReceiver;

    public ChartDetailsMapLineObserver_LifecycleAdapter(ChartDetailsMapLineObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger means no duplicate check, so each matching event calls straight through.
        boolean hasLogger = logger != null ? true : false;
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                if(!hasLogger || logger.approveCall("start", 1)) {
                    this.mReceiver.start();
                }
            }
            else if(event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
                // Stop runs only for ON_PAUSE, and only if a present logger approves the call.
                this.mReceiver.stop();
            }
        }
    }
}
