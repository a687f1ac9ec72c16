/*
 * Forwards lifecycle events from a LifecycleOwner to a BottomNavigationViewManager: ON_CREATE
 * calls its onCreate and ON_DESTROY calls its onDestroy. Every other event does nothing, and so
 * does every ON_ANY pass.
 */
package ui.bottomnavigation;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BottomNavigationViewManager_LifecycleAdapter implements GeneratedAdapter {
    public final BottomNavigationViewManager mReceiver;

    public BottomNavigationViewManager_LifecycleAdapter(BottomNavigationViewManager bottomNavigationViewManager) {
        this.mReceiver = bottomNavigationViewManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        // Nothing here handles ON_ANY, so that pass returns at once and the specific events are
        // handled only in the non-ON_ANY pass.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a logger is given, its approveCall result decides whether the method runs; with
            // no logger the call always runs.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.mReceiver.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            this.mReceiver.onDestroy();
        }
    }
}
