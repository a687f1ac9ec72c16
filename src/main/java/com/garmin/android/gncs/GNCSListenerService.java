/*
 * Receives notification events from Android and passes them to the feature modules enabled by the
 * app's configuration. Setup needs two separate events: the app's call to init, and the system's
 * call to onListenerConnected. internalInit builds the handler thread and the modules only after
 * both have happened, whichever arrives last. All state is static, so the config, the connected
 * service instance, the shared background handler and the module list are all visible to static
 * helpers such as attemptRebind and isServiceConnected. Disconnection tears the modules and the
 * handler thread down, and a later connection rebuilds them.
 */
package com.garmin.android.gncs;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.garmin.android.gncs.settings.SmartNotificationsConfig;
import com.garmin.android.music.AdvancedMusicControlModule;
import com.garmin.android.music.MusicConfig;
import com.garmin.android.util.GNCSCoreUtil;
import com.garmin.android.util.SystemNotificationUtilKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GNCSListenerService extends NotificationListenerService {

    /**
     * Rebuilt by internalInit and cleared on disconnect; it holds at most one smart-notification
     * module and one music-control module, and each event reaches them in that insertion order.
     */
    static final List<NotificationListenerServiceModule> modules = new ArrayList<>(2);

    /**
     * Set only while the system keeps the listener connected; it is null before the first
     * connection and after disconnection, which is exactly what isServiceConnected reports.
     */
    @SuppressLint("StaticFieldLeak")
    private static GNCSListenerService instance;
    private static GNCSListenerServiceConfig config;
    private static HandlerThread handlerThread;
    /**
     * Background handler shared with every module; it is created with handlerThread and cleared
     * with it on disconnect.
     */
    private static Handler handler;
    /**
     * True once a rebind has been requested and onListenerConnected has not yet reset it;
     * attemptRebind picks its path from this flag.
     */
    private static boolean isServiceRebinding;

    /**
     * Copy-on-write, so callbacks can be added or removed while modules iterate the list during
     * connect or disconnect.
     */
    private static final List<SmartNotifOSServiceLifecycleCallback> smartNotifOSServiceLifecycleCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Delegates with a null map, so the two-argument overload passes modules an unfilled
        // Ranking.
        onNotificationPosted(sbn, null);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Null events are ignored, and each module runs in its own try, so one failing module does
        // not stop the others from receiving the event.
        if (sbn != null) {
            for (NotificationListenerServiceModule module : modules) {
                try {
                    module.onNotificationRemoved(sbn);
                } catch (Exception e) {
                    GNCSCoreUtil.tracelog("GNCSListenerService.onNotificationRemoved", e);
                }
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        if (sbn != null) {
            // A fresh Ranking is always passed, so modules never receive null; it is filled only
            // when a map is given and is looked up by this notification's key.
            Ranking ranking = new Ranking();

            if (rankingMap != null) {
                rankingMap.getRanking(sbn.getKey(), ranking);
            }

            for (NotificationListenerServiceModule module : modules) {
                try {
                    module.onNotificationPosted(sbn, ranking);
                } catch (Exception e) {
                    GNCSCoreUtil.tracelog("GNCSListenerService.onNotificationPosted", e);
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        // The ranking map is dropped, since removal handling uses only the notification itself.
        onNotificationRemoved(sbn);
    }

    public static void addSmartNotifOSServiceLifecycleCallback(SmartNotifOSServiceLifecycleCallback callback) {
        // Skips a callback that is already registered, so registering the same callback twice
        // still stores it once.
        if (!smartNotifOSServiceLifecycleCallbacks.contains(callback)) {
            smartNotifOSServiceLifecycleCallbacks.add(callback);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void attemptRebind() {
        // Does nothing until init has stored a config, because the component name needs the app
        // context.
        if (config != null) {
            final ComponentName componentName =
                    new ComponentName(config.getAppContext(), GNCSListenerService.class);

            // If a rebind is still pending, the listener component is disabled and then re-enabled
            // in the package manager; DONT_KILL_APP keeps the app's process running through both
            // changes.
            if (isServiceRebinding) {
                try {
                    GNCSCoreUtil.tracelog("GNCSListenerService.attemptRebind (workaround) -> rebinding = "
                            + isServiceRebinding);

                    final PackageManager packageManager = config.getAppContext().getPackageManager();
                    packageManager.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);

                    isServiceRebinding = true;
                    packageManager.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } catch (Exception e) {
                    GNCSCoreUtil.tracelog("GNCSListenerService.attemptRebind", e);
                }
            } else {
                // Otherwise a connected instance first asks to be unbound. The flag is set before
                // requestRebind, so a second call before onListenerConnected takes the toggle path
                // above.
                if (instance != null) {
                    GNCSCoreUtil.tracelog("GNCSListenerService.attemptRebind -> requestUnbind()");
                    instance.requestUnbind();
                }

                GNCSCoreUtil.tracelog("GNCSListenerService.attemptRebind -> requestRebind()");
                isServiceRebinding = true;
                GNCSListenerService.requestRebind(componentName);
            }
        }
    }

    public static GNCSListenerServiceConfig getConfig() {
        return config;
    }

    public static Intent getIntentNotificationListenerSettings() {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    /**
     * Creates and initializes the module components such as {@link SmartNotificationsModule}
     */
    @SuppressLint("UnsafeOptInUsageWarning")
    public static void init(GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder builder) {
        // build throws if the context or callback is missing, or if neither feature is enabled;
        // the previous config then stays in place.
        config = builder.build();

        // Feature-wide setup runs here, before internalInit, so it is done even while the system
        // has not yet connected the listener.
        if (config.isSmartNotificationsSupported()) {
            AppManager.INSTANCE.init(config.getAppContext());
            SmartNotificationsConfig.init(config.getAppContext(), config.getRemoteConfig());
        }

        if (config.isMusicControlsSupported()) {
            MusicConfig.init(config.getRemoteConfig());
        }

        // Finishes setup now if onListenerConnected already ran; otherwise the later connection
        // callback finishes it.
        internalInit();
    }

    /**
     * Synchronized because it is reached both from init and from onListenerConnected, which may
     * run on different threads.
     */
    private static synchronized void internalInit() {
        if (config == null) {
            logAndroidWARN("internalInit", "waiting for app to call 'init'");
            return;
        }

        if (instance == null) {
            logAndroidWARN(
                "internalInit",
                "config received, waiting for Android to call 'onListenerConnected'");
            return;
        }

        // Reuses a running thread if there is one, such as when init is called again after
        // connection; otherwise it starts a new thread whose looper backs the shared handler.
        if ((handlerThread == null) || (handler == null)) {
            handlerThread = new HandlerThread("GNCSListenerService");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            GNCSCoreUtil.tracelog("GNCSListenerService.internalInit -> handlerThread created and running");
        } else {
            GNCSCoreUtil.tracelogWARN("GNCSListenerService.internalInit -> handlerThread already running");
        }

        // Cleared before rebuilding so a repeated call does not register duplicate modules;
        // modules held before are dropped without an onListenerDisconnected call.
        modules.clear();

        // Each enabled module is built with the connected instance and the shared handler, added
        // to the list, then told right away that the listener is connected, along with the
        // registered callbacks.
        if (config.isSmartNotificationsSupported()) {
            final NotificationListenerServiceModule module =
                    new SmartNotificationsModule(instance, handler);

            modules.add(module);
            module.onListenerConnected(smartNotifOSServiceLifecycleCallbacks);
            GNCSCoreUtil.tracelog("GNCSListenerService.internalInit -> GNCSSmartNotificationsModule");
        }

        if (config.isMusicControlsSupported()) {
            final NotificationListenerServiceModule module =
                    new AdvancedMusicControlModule(instance, handler);

            modules.add(module);
            module.onListenerConnected(smartNotifOSServiceLifecycleCallbacks);
            GNCSCoreUtil.tracelog("GNCSListenerService.internalInit -> AdvancedMusicControlModule");
        }
    }

    public static boolean isNotificationAccessAllowed(final Context context) {
        boolean notificationAccessAllowed = true;

        // Only on Android 10 and below does a low-RAM device report access as not allowed; on
        // newer versions, or when no ActivityManager is returned, the result is true.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            ActivityManager activityManager =
                    (ActivityManager)context.getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);

            if ((activityManager != null) && activityManager.isLowRamDevice()) {
                notificationAccessAllowed = false;
            }
        }

        return notificationAccessAllowed;
    }

    public static boolean isServiceConnected() {
        return (instance != null);
    }

    private static void logAndroidDEBUG(final String tag, final String message) {
        new StringBuilder().append(tag).append("-> ").append(message);
    }

    private static void logAndroidWARN(final String tag, final String message) {
        new StringBuilder().append(tag).append("-> ").append(message);
    }

    public static void removeSmartNotifOSServiceLifecycleCallback(
            SmartNotifOSServiceLifecycleCallback callback) {
        smartNotifOSServiceLifecycleCallbacks.remove(callback);
    }

    @Override
    public void onListenerConnected() {
        logAndroidDEBUG("onListenerConnected", "");
        // Dismisses the not-enabled notice and clears the rebind flag, then stores this instance
        // before internalInit so that its readiness check passes.
        SystemNotificationUtilKt.dismissServiceNotEnabledNotification(getApplicationContext());
        isServiceRebinding = false;
        instance = this;
        internalInit();
    }

    @Override
    public void onListenerDisconnected() {
        GNCSCoreUtil.tracelog("GNCSListenerService.onListenerDisconnected");
        // Cleared first, so isServiceConnected already reports false while the modules shut down.
        instance = null;

        for (NotificationListenerServiceModule module : modules) {
            try {
                module.onListenerDisconnected(smartNotifOSServiceLifecycleCallbacks);
            } catch (Exception e) {
                GNCSCoreUtil.tracelog("GNCSListenerService.onListenerDisconnected", e);
            }
        }

        // Emptied after every module has been notified, so later events reach no module until the
        // next connection.
        modules.clear();

        if (handler != null) {
            // Pending work on the handler is discarded before the thread's looper quits, and both
            // fields are nulled so the next internalInit creates fresh ones.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
