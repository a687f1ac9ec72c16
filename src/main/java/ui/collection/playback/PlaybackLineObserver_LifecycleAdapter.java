/*
 * Routes Android lifecycle events to a PlaybackLineObserver, so that its start and stop run with
 * the owner's resume and pause.
 */
package ui.collection.playback;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PlaybackLineObserver_LifecycleAdapter implements GeneratedAdapter {
    public final PlaybackLineObserver playbackLineObserver;

    public PlaybackLineObserver_LifecycleAdapter(PlaybackLineObserver playbackLineObserver) {
        this.playbackLineObserver = playbackLineObserver;
    }

    // Starts the observer on resume and stops it on pause; the logger, when present, guards against duplicate calls.
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The observer has no handler for any-event dispatch, so that pass does nothing.
        if (onAny) {
            return;
        }
        // Other events, such as ON_START or ON_STOP, reach neither branch and are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            // The logger tracks approvals by method name, so each name passed here must stay
            // distinct for each observer method.
            if (!hasLogger || logger.approveCall("start", 1)) {
                this.playbackLineObserver.start();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("stop", 1))) {
            this.playbackLineObserver.stop();
        }
    }
}
