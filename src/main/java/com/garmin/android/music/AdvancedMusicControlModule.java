/*
 * Connects the current Android media session to MusicManager while the notification listener
 * service is connected. onListenerConnected registers a volume broadcast receiver, a device
 * music-command listener and an active-sessions listener, then runs an evaluation. The evaluation
 * takes the first active session, keeps its MediaController in an AtomicReference that
 * MediaControllerCallback also holds, and initializes MusicManager from it; if there is no usable
 * session it clears MusicManager instead. Commands go through executeCommand, which posts a
 * MusicCommandRunner or, for play without any playback, launches a player and then retries PLAY
 * with launching forbidden. onListenerDisconnected removes these registrations.
 */
package com.garmin.android.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Handler;

import com.garmin.android.gncs.GNCSListenerService;
import com.garmin.android.gncs.NotificationListenerServiceModule;
import com.garmin.android.gncs.SmartNotifOSServiceLifecycleCallback;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.logger.LoggerFacade;

import kotlin.Unit;

public class AdvancedMusicControlModule extends NotificationListenerServiceModule {
    private static final String LOG_TAG = "MC#MusicModule";
    private final MediaSessionManager.OnActiveSessionsChangedListener activeSessionChangedListener;
    private final ComponentName gncsListenerServiceComponentName;
    private final MusicManager.OnMusicControlCommandReceivedListener musicControlCommandReceiver;
    /**
     * The current controller, or null. It is shared with the callback built on the next line, so
     * the callback sees each controller change.
     */
    private final AtomicReference<MediaController> activeMediaController = new AtomicReference<>(null);
    /**
     * This field must stay after activeMediaController, because field initializers run in order
     * and the callback would otherwise receive null.
     */
    private final MediaController.Callback mediaControllerCallback = new MediaControllerCallback(this.activeMediaController);
    private final AndroidVolumeChangedBroadcastReceiver volumeChangedBroadcastReceiver = new AndroidVolumeChangedBroadcastReceiver();

    public AdvancedMusicControlModule(GNCSListenerService gncsListenerService, Handler handler) {
        super(gncsListenerService, handler);
        this.musicControlCommandReceiver = new MusicManager.OnMusicControlCommandReceivedListener() {
            @Override
            public final void onMusicControlCommandReceived(MusicControlCommand musicControlCommand) {
                AdvancedMusicControlModule.this.handleMusicControlCommand(musicControlCommand);
            }
        };
        this.activeSessionChangedListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
            @Override
            public final void onActiveSessionsChanged(List list) {
                AdvancedMusicControlModule.this.handleActiveSessionsChanged(list);
            }
        };
        // The component name of this app's GNCSListenerService. Android's session APIs require the
        // notification listener component to list sessions or to listen for session changes.
        this.gncsListenerServiceComponentName = new ComponentName(this.appContext.getPackageName(), GNCSListenerService.class.getName());
    }

    private void handleMusicControlCommand(MusicControlCommand musicControlCommand) {
        LoggerFacade.getLogger(LOG_TAG).debug("musicControlCommandReceiver -> " + musicControlCommand);
        executeCommand(musicControlCommand, false);
    }

    /**
     * The list is ignored; the evaluation queries the sessions again itself.
     */
    private void handleActiveSessionsChanged(List list) {
        LoggerFacade.getLogger(LOG_TAG).debug("activeSessionChangedListener -> evaluating...");
        evaluateActiveSessions();
    }

    private void evaluateActiveSessions() {
        // Posted at the front of the handler queue, so the evaluation runs ahead of work already
        // queued on the handler, such as pending command runners.
        this.handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public final void run() {
                AdvancedMusicControlModule.this.doEvaluateActiveSessions();
            }
        });
    }

    private void doEvaluateActiveSessions() {
        // Does nothing without a connected listener, because the session queries below need
        // notification access.
        if (!GNCSListenerService.isServiceConnected()) {
            return;
        }
        MediaSessionManager mediaSessionManager = getMediaSessionManager(this.appContext);
        if (mediaSessionManager == null) {
            LoggerFacade.getLogger(LOG_TAG).warn("evaluateActiveSessions -> MediaSessionManager is null");
            return;
        }
        // The callback is unregistered from the old controller first, so a controller that gets
        // replaced stops reporting; failures are ignored.
        try {
            MediaController mediaController = this.activeMediaController.get();
            if (mediaController != null) {
                mediaController.unregisterCallback(this.mediaControllerCallback);
            }
        } catch (Exception unused) {
        }
        try {
            List<MediaController> activeSessions = mediaSessionManager.getActiveSessions(this.gncsListenerServiceComponentName);
            if (activeSessions.isEmpty()) {
                LoggerFacade.getLogger(LOG_TAG).warn("evaluateActiveSessions -> no active media sessions");
                // When no session is active, the controller is dropped and MusicManager is
                // cleared, so stale track data isn't kept.
                this.activeMediaController.set(null);
                MusicManager.getInstance().clear();
                return;
            }
            // Only the first session is used; any others are ignored.
            MediaController mediaController2 = activeSessions.get(0);
            String packageName = mediaController2.getPackageName();
            // A session from a package that MusicConfig classes as a non-player is treated like
            // having no session.
            if (MusicConfig.getInstance().notMusicPlayer(packageName)) {
                LoggerFacade.getLogger(LOG_TAG).warn("evaluateActiveSessions -> active media session (package name: '" + packageName + "') is not from a music player");
                this.activeMediaController.set(null);
                MusicManager.getInstance().clear();
                return;
            }
            this.activeMediaController.set(mediaController2);
            MusicControlsSharedPrefs.setLastUsedPlayer(this.appContext, packageName);
            MusicManager.getInstance().init(mediaController2, getAppName(this.appContext, packageName));
            // Callbacks are delivered on this module's handler, the same thread that runs the
            // evaluations.
            mediaController2.registerCallback(this.mediaControllerCallback, this.handler);
            LoggerFacade.getLogger(LOG_TAG).debug("evaluateActiveSessions -> active media session: '" + packageName + "'");
        } catch (Exception e) {
            LoggerFacade.getLogger(LOG_TAG).warn("evaluateActiveSessions -> user may have revoked access to Android notifications", e);
        }
    }

    /**
     * z forbids launching a player; it is true only when retryPlayAfterLaunch calls in, which
     * stops a launch loop.
     */
    private void executeCommand(MusicControlCommand musicControlCommand, boolean z) {
        if (!GNCSListenerService.isServiceConnected()) {
            return;
        }
        if (this.activeMediaController.get() == null) {
            LoggerFacade.getLogger(LOG_TAG).warn("executeCommand -> no active media controller, evaluating...");
            // Evaluates synchronously here, not posted, so the controller is available for the
            // lines that follow.
            doEvaluateActiveSessions();
        }
        MediaController mediaController = this.activeMediaController.get();
        // Posts a runner when a controller with a playback state exists, or when the command is
        // neither PLAY nor TOGGLE_PLAY_PAUSE; for example, NEXT is posted even with a null
        // controller. PLAY without a controller launches a player if z is false and is only logged
        // if z is true.
        if ((mediaController != null && mediaController.getPlaybackState() != null) || (musicControlCommand != MusicControlCommand.TOGGLE_PLAY_PAUSE && musicControlCommand != MusicControlCommand.PLAY)) {
            this.handler.post(new MusicCommandRunner(this.appContext, musicControlCommand, mediaController));
        } else if (!z) {
            LoggerFacade.getLogger(LOG_TAG).debug("executeCommand -> launching media player...");
            // Gets the shared reference and handler, and retryPlayAfterLaunch as the callback to
            // run after the launch.
            MusicPlayerUtilKt.launchMusicPlayer(this.appContext, this.activeMediaController, this.handler,
                    () -> AdvancedMusicControlModule.this.retryPlayAfterLaunch());
        } else {
            LoggerFacade.getLogger(LOG_TAG).debug("executeCommand -> forbid to launch media player...");
        }
    }

    private Unit retryPlayAfterLaunch() {
        // Launching is forbidden here, so a second PLAY with no playback state only logs.
        executeCommand(MusicControlCommand.PLAY, true);
        return null;
    }

    /**
     * Returns the app label of the package, or the literal string "null" when the package isn't
     * installed.
     */
    private static String getAppName(Context context, String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(str, 0)).toString();
        } catch (PackageManager.NameNotFoundException unused) {
            return "null";
        }
    }

    private static MediaSessionManager getMediaSessionManager(Context context) {
        // The string is the value of Context.MEDIA_SESSION_SERVICE.
        return (MediaSessionManager) context.getSystemService("media_session");
    }

    @Override
    public void onListenerConnected(List<SmartNotifOSServiceLifecycleCallback> list) {
        LoggerFacade.getLogger(LOG_TAG).info("onListenerConnected");
        // Volume broadcasts are delivered on this.handler.
        ContextCompat.registerReceiver(this.appContext, this.volumeChangedBroadcastReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), null, this.handler, 4);
        // The command listener is registered before the session-manager check, so device commands
        // arrive even without a MediaSessionManager.
        MusicManager.getInstance().registerOnMusicControlCommandReceivedListener(this.musicControlCommandReceiver);
        MediaSessionManager mediaSessionManager = getMediaSessionManager(this.appContext);
        if (mediaSessionManager == null) {
            LoggerFacade.getLogger(LOG_TAG).info("onListenerConnected -> no media session manager");
            return;
        }
        try {
            mediaSessionManager.addOnActiveSessionsChangedListener(this.activeSessionChangedListener, this.gncsListenerServiceComponentName, this.handler);
        } catch (SecurityException e) {
            LoggerFacade.getLogger(LOG_TAG).error("onListenerConnected", e);
        }
        evaluateActiveSessions();
    }

    @Override
    public void onListenerDisconnected(List<SmartNotifOSServiceLifecycleCallback> list) {
        LoggerFacade.getLogger(LOG_TAG).info("onListenerDisconnected");
        // Each unregister is wrapped because it can throw, for example unregisterReceiver when the
        // receiver was never registered.
        try {
            MusicManager.getInstance().unregisterOnMusicControlCommandReceivedListener(this.musicControlCommandReceiver);
        } catch (Exception unused) {
        }
        try {
            this.appContext.unregisterReceiver(this.volumeChangedBroadcastReceiver);
        } catch (Exception unused2) {
        }
        // The callback is detached but the reference stays set; the next evaluation unregisters it
        // again and replaces it.
        MediaController mediaController = this.activeMediaController.get();
        if (mediaController != null) {
            mediaController.unregisterCallback(this.mediaControllerCallback);
        }
        MediaSessionManager mediaSessionManager = getMediaSessionManager(this.appContext);
        if (mediaSessionManager == null) {
            LoggerFacade.getLogger(LOG_TAG).info("onListenerDisconnected -> no media session manager");
            return;
        }
        mediaSessionManager.removeOnActiveSessionsChangedListener(this.activeSessionChangedListener);
    }
}
