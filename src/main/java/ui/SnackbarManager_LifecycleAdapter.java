/*
 * Forwards lifecycle events to SnackbarManager: ON_RESUME calls onResume and ON_PAUSE calls
 * onPause. All other events are ignored.
 */
package ui;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SnackbarManager_LifecycleAdapter implements GeneratedAdapter {
    public final SnackbarManager snackbarManager;

    public SnackbarManager_LifecycleAdapter(SnackbarManager snackbarManager) {
        this.snackbarManager = snackbarManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The catch-all pass returns at once, because no SnackbarManager method is bound to every
        // event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With no logger the method runs directly. With a logger it runs only if approveCall
            // allows this name.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                snackbarManager.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                snackbarManager.onPause();
            }
        }
    }
}
