/*
 * Forwards lifecycle events to an AppUpdater. ON_CREATE runs onCreate and ON_RESUME runs onResume.
 * Every other event, and any call flagged onAny, does nothing.
 */
package ui.update;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppUpdater_LifecycleAdapter implements GeneratedAdapter {
    public final AppUpdater mReceiver;

    public AppUpdater_LifecycleAdapter(AppUpdater receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger the call always goes through. With a logger, approveCall decides,
            // keyed by the method name, so the same method is not run twice for one event.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                mReceiver.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Same gate as above, keyed by onResume.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
        }
    }
}
