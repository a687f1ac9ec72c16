/*
 * Feeds lifecycle events to a UserLocationAnnotationObserver: ON_CREATE calls init, ON_RESUME
 * calls start and ON_PAUSE calls stop, so init runs ahead of the resume and pause cycles.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class UserLocationAnnotationObserver_LifecycleAdapter implements GeneratedAdapter {
    public final UserLocationAnnotationObserver mReceiver;

    public UserLocationAnnotationObserver_LifecycleAdapter(UserLocationAnnotationObserver receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        if(!onAny) {
            // Events other than these three, and onAny dispatches, make no call.
            if(event == Lifecycle.Event.ON_CREATE) {
                // The logger key is the method name, init, not the event name; a repeat in the
                // same dispatch is refused.
                if(!hasLogger || logger.approveCall("init", 1)) {
                    this.mReceiver.init();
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
