/*
 * Relays lifecycle events from an owner to a Utf8TextLengthLimitListener. ON_RESUME calls start()
 * and ON_PAUSE calls stop(), so the listener runs only while the owner is resumed, and all other
 * events do nothing.
 */
package ui.waypoint.note;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Utf8TextLengthLimitListener_LifecycleAdapter implements GeneratedAdapter {
    public final Utf8TextLengthLimitListener listener;

    public Utf8TextLengthLimitListener_LifecycleAdapter(Utf8TextLengthLimitListener receiver) {
        this.listener = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No method here takes ON_ANY, so a dispatch flagged onAny returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                this.listener.start();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
            this.listener.stop();
        }
    }
}
