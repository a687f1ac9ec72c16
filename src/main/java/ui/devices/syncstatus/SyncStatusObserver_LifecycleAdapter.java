/*
 * Forwards lifecycle events from an owner to one SyncStatusObserver: create on ON_CREATE with the
 * owner passed in, start on ON_RESUME, stop on ON_PAUSE and destroy on ON_DESTROY. Each call runs
 * only when the optional logger approves it.
 */
package ui.devices.syncstatus;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SyncStatusObserver_LifecycleAdapter implements GeneratedAdapter {
    public final SyncStatusObserver observer;

    public SyncStatusObserver_LifecycleAdapter(SyncStatusObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner provider, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // A call made for the catch-all ON_ANY pass returns at once, so only the specific event
        // can reach an observer method.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger the observer method is always called; with one, it runs only when
            // approveCall returns true.
            if (!hasLogger || logger.approveCall("create", 2)) {
                observer.create(provider);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("destroy", 1)) {
                observer.destroy();
            }
            return;
        }
        // start and stop are tied to ON_RESUME and ON_PAUSE, so ON_START, ON_STOP and any other
        // event match no branch and call nothing.
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                observer.start();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("stop", 1)) {
                observer.stop();
            }
            return;
        }
    }
}
