/*
 * Drives a GenericPointAnnotationObserver from lifecycle events: start on ON_RESUME, stop on
 * ON_PAUSE, nothing for any other event.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GenericPointAnnotationObserver_LifecycleAdapter implements GeneratedAdapter {
    public final GenericPointAnnotationObserver mReceiver;

    public GenericPointAnnotationObserver_LifecycleAdapter(GenericPointAnnotationObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        // With onAny true nothing runs, as no method here is bound to every event.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                if(!hasLogger || logger.approveCall("start", 1)) {
                    this.mReceiver.start();
                }
            }
            else if(event == Lifecycle.Event.ON_PAUSE) {
                // The empty branch is the refusal case; stop runs with no logger or when the
                // logger approves it.
                if(hasLogger && !logger.approveCall("stop", 1)) {
                }
                else {
                    this.mReceiver.stop();
                }
            }
        }
    }
}
