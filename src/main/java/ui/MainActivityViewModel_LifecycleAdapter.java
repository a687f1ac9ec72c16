/*
 * Maps lifecycle events to MainActivityViewModel calls: ON_RESUME runs handleAccountState and
 * ON_PAUSE runs clearDisposable. Other events do nothing.
 */
package ui;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MainActivityViewModel_LifecycleAdapter implements GeneratedAdapter {
    public final MainActivityViewModel viewModel;

    public MainActivityViewModel_LifecycleAdapter(MainActivityViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No view model method listens to every event, so the catch-all dispatch returns early.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is given, it must approve the call, which lets it skip a method
            // already run for this event.
            if (!hasLogger || logger.approveCall("handleAccountState", 1)) {
                viewModel.handleAccountState();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("clearDisposable", 1)) {
                viewModel.clearDisposable();
            }
        }
    }
}
