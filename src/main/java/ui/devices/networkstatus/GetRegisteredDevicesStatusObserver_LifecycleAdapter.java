/*
 * Forwards lifecycle events from a LifecycleOwner to a GetRegisteredDevicesStatusObserver, and
 * calls its onStart only when the event is ON_RESUME.
 */
package ui.devices.networkstatus;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GetRegisteredDevicesStatusObserver_LifecycleAdapter implements GeneratedAdapter {
    public final GetRegisteredDevicesStatusObserver observer;

    public GetRegisteredDevicesStatusObserver_LifecycleAdapter(GetRegisteredDevicesStatusObserver getRegisteredDevicesStatusObserver) {
        this.observer = getRegisteredDevicesStatusObserver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // An onAny dispatch returns at once, so no observer method runs for it.
        if (onAny) {
            return;
        }
        // Example: ON_RESUME with a null logger calls onStart. ON_RESUME when the logger refuses
        // the onStart call does nothing, and so does any other event.
        if (event != Lifecycle.Event.ON_RESUME || (hasLogger && !logger.approveCall("onStart", 2))) {
        } else {
            this.observer.onStart(owner);
        }
    }
}
