/*
 * Links a MapInfoFieldsListListener to lifecycle events, calling start on resume and stop on pause
 * and ignoring the rest.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapInfoFieldsListListener_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Receiver of all calls, set once.
     */
    public final MapInfoFieldsListListener mReceiver;

    public MapInfoFieldsListListener_LifecycleAdapter(MapInfoFieldsListListener receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // No logger means no duplicate check; each matching event calls straight through.
        boolean hasLogger = logger != null ? true : false;
        // Calls flagged onAny skip everything, as nothing here handles every event.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                if(!hasLogger || logger.approveCall("start", 1)) {
                    this.mReceiver.start();
                }
            }
            else if(event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
                this.mReceiver.stop();
            }
        }
    }
}
