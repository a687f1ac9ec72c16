/*
 * Forwards the ON_RESUME event of a lifecycle owner to NavigationStartActionHandler.start; every
 * other event, and any call with onAny set, does nothing.
 */
package ui.navigationv2.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NavigationStartActionHandler_LifecycleAdapter implements GeneratedAdapter {
    public final NavigationStartActionHandler handler;

    public NavigationStartActionHandler_LifecycleAdapter(NavigationStartActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = (logger != null);
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is present, start runs only if approveCall accepts it, so a single
            // resume dispatch never starts the handler twice.
            if (!hasLogger || logger.approveCall("start", 1)) {
                handler.start();
            }
        }
    }
}
