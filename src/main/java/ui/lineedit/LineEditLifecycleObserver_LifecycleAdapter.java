/*
 * Forwards lifecycle events to a LineEditLifecycleObserver. callMethods matches the event and
 * calls onCreate with the owner, or onResume, onPause or onDestroy with no arguments; other
 * events, such as ON_START and ON_STOP, do nothing. When a MethodCallsLogger is passed, each call
 * first needs the logger's approveCall, which keeps the same method from running twice for one
 * event.
 */
package ui.lineedit;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LineEditLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
  public final LineEditLifecycleObserver mReceiver;

  public LineEditLifecycleObserver_LifecycleAdapter(LineEditLifecycleObserver receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    // A null logger skips the approval check, so the matched method is called directly.
    boolean hasLogger = logger != null;
    // Passes with onAny set return at once, so only the pass where onAny is false dispatches, and
    // ON_ANY runs none of the observer's methods.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // Only onCreate receives the owner; the other three handlers are called without arguments.
      if (!hasLogger || logger.approveCall("onCreate", 2)) {
        mReceiver.onCreate(owner);
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        mReceiver.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        mReceiver.onPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        mReceiver.onDestroy();
      }
      return;
    }
  }
}
