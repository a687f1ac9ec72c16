/*
 * Routes androidx lifecycle events from an owner to a NavigationCardViewController: create,
 * resume, pause and destroy each call the controller method of the same name. The adapter wires no
 * catch-all handlers, so calls made with onAny set return at once. An optional MethodCallsLogger
 * can stop the same controller method from running twice in one dispatch.
 */
package ui.navigationv2;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NavigationCardViewController_LifecycleAdapter implements GeneratedAdapter {
    public final NavigationCardViewController controller;

    public NavigationCardViewController_LifecycleAdapter(NavigationCardViewController controller) {
        this.controller = controller;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger means no de-duplication, so every matching event calls straight through to
        // the controller.
        boolean hasLogger = (logger != null);
        if (onAny) {
            return;
        }
        // Only these four events have a branch; ON_START, ON_STOP and any other event fall through
        // and do nothing.
        if (event == Lifecycle.Event.ON_CREATE) {
            // approveCall returns false when this method name was already approved with this
            // logger, which keeps the controller from being called twice when several adapters
            // share one logger.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                controller.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                controller.onResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if ((!hasLogger || logger.approveCall("onPause", 1))) {
                controller.onPause();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1))
                controller.onDestroy();
        }
    }
}
