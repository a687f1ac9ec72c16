/*
 * Relays an owner's lifecycle to an ApplicationLifecycleObserver: ON_CREATE and ON_DESTROY call
 * onCreate() and onDestroy(), ON_START calls onMoveToForeground() and ON_STOP calls
 * onMoveToBackground(). ON_RESUME, ON_PAUSE and onAny dispatches are ignored, so foreground and
 * background follow start and stop rather than resume and pause.
 */
package util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ApplicationLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public final ApplicationLifecycleObserver observer;

    public ApplicationLifecycleObserver_LifecycleAdapter(ApplicationLifecycleObserver receiver) {
        this.observer = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.observer.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.observer.onDestroy();
            }
        } else if (event == Lifecycle.Event.ON_START) {
            // The logged name is the observer method's name, not the event's, so approveCall
            // tracks onMoveToForeground rather than ON_START.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.observer.onMoveToForeground();
            }
        } else if (event == Lifecycle.Event.ON_STOP && (!hasLogger || logger.approveCall("onMoveToBackground", 1))) {
            this.observer.onMoveToBackground();
        }
    }
}
