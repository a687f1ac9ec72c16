/*
 * Ties a MapAutomaticDownloadGestureListener to the host lifecycle, so its start and stop calls
 * follow ON_RESUME and ON_PAUSE.
 */
package ui.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapAutomaticDownloadGestureListener_LifecycleAdapter implements GeneratedAdapter {
    public final MapAutomaticDownloadGestureListener mReceiver;

    public MapAutomaticDownloadGestureListener_LifecycleAdapter(MapAutomaticDownloadGestureListener receiver) {
        super();
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null ? true : false;
        // Nothing runs for onAny dispatches, and events other than resume and pause fall through
        // with no call.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                // approveCall lets a present logger block a repeated start in the same dispatch.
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
