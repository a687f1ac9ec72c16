/*
 * Routes androidx lifecycle events to a MapAutomaticDownloadCardController: callMethods calls
 * start on ON_RESUME and stop on ON_PAUSE, and ignores every other event.
 */
package ui.map.download.automatic;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapAutomaticDownloadCardController_LifecycleAdapter implements GeneratedAdapter {
  public final MapAutomaticDownloadCardController mReceiver;

  public MapAutomaticDownloadCardController_LifecycleAdapter(
      MapAutomaticDownloadCardController receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The on-any pass returns at once because no controller method here is bound to every event.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      // With a logger, approveCall can refuse start if it was already called for this event; with
      // a null logger the call always runs.
      if (!hasLogger || logger.approveCall("start", 1)) {
        mReceiver.start();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("stop", 1)) {
        mReceiver.stop();
      }
    }
  }
}
