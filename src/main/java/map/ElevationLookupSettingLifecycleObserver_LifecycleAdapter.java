/*
 * Routes lifecycle events to an ElevationLookupSettingLifecycleObserver: callMethods starts it on
 * ON_RESUME and stops it on ON_PAUSE. It ignores every other event and any onAny dispatch.
 */
package map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ElevationLookupSettingLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public final ElevationLookupSettingLifecycleObserver mObserver;

    public ElevationLookupSettingLifecycleObserver_LifecycleAdapter(ElevationLookupSettingLifecycleObserver observer) {
        this.mObserver = observer;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With a MethodCallsLogger, a method runs only if approveCall accepts it, which keeps the
        // same method from running twice in one dispatch. With a null logger, the calls run
        // unconditionally.
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                this.mObserver.start();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
            this.mObserver.stop();
        }
    }
}
