/*
 * Connects lifecycle events to StatusBarOpacityManager: ON_CREATE calls onCreate and ON_DESTROY
 * calls onDestroy. Other events, and the catch-all pass, do nothing.
 */
package ui;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StatusBarOpacityManager_LifecycleAdapter implements GeneratedAdapter {
    public final StatusBarOpacityManager statusBarOpacityManager;

    public StatusBarOpacityManager_LifecycleAdapter(StatusBarOpacityManager statusBarOpacityManager) {
        this.statusBarOpacityManager = statusBarOpacityManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        // Each event reaches at most one method, since the ON_CREATE branch returns before the
        // ON_DESTROY check.
        if (event == Lifecycle.Event.ON_CREATE) {
            // A logger, if present, may refuse a repeat call to onCreate for the same event.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                statusBarOpacityManager.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                statusBarOpacityManager.onDestroy();
            }
        }
    }
}
