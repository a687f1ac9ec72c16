/*
 * Connects the Android notification listener callbacks to the GNCS notification pipeline. Posted
 * and removed status-bar notifications become runnables on the shared handler. Those runnables
 * parse the notification, apply the suspension and Do Not Disturb rules, and pass the result to
 * the GNCSNotificationManager singleton, with CacheManager holding the cached notification state.
 * On connect, two broadcast receivers are registered at once. Later, on the handler, the cache is
 * reconciled with the active notifications, incoming-call entries are reset, and the ANCS and
 * settings callbacks are attached before the connected callbacks are told. Disconnect undoes those
 * registrations synchronously. Because everything runs as runnables on one handler, posts,
 * removals, package reloads and the connect sequence execute one at a time, in the order they were
 * posted.
 */
package com.garmin.android.gncs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.garmin.android.ancs.ANCSMessageManager;
import com.garmin.android.framework.util.inject.Injector;
import com.garmin.android.gncs.actionhandler.AndroidActionHandlerKt;
import com.garmin.android.gncs.actionhandler.NotificationActionHandlerKt;
import com.garmin.android.gncs.mms.GNCSMediaException;
import com.garmin.android.gncs.mms.GNCSMediaRequest;
import com.garmin.android.gncs.persistence.CacheManager;
import com.garmin.android.gncs.settings.GNCSSettings;
import com.garmin.android.gncs.settings.SmartNotificationsConfig;
import com.garmin.android.gncs.telephony.PhoneCallListener;
import com.garmin.android.util.GNCSCoreUtil;
import com.garmin.android.util.PermissionUtilKt;
import com.garmin.android.util.SystemNotificationUtilKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartNotificationsModule extends NotificationListenerServiceModule {

    /**
     * Action ID for a reply text message action.
     */
    @SuppressWarnings("WeakerAccess")
    public final static int REPLY_TEXT_MESSAGE_ACTION_ID = 94;

    /**
     * Action ID for a reply incoming call action.
     */
    @SuppressWarnings("WeakerAccess")
    public final static int REPLY_INCOMING_CALL_ACTION_ID = 95;

    /**
     * Action ID for an accept incoming call action.
     */
    @SuppressWarnings("WeakerAccess")
    public final static int ACCEPT_INCOMING_CALL_ACTION_ID = 96;

    /**
     * Action ID for a reject incoming call action.
     */
    public final static int REJECT_INCOMING_CALL_ACTION_ID = 97;

    /**
     * Action ID for a dismiss notification action.
     */
    @SuppressWarnings("WeakerAccess")
    public final static int DISMISS_NOTIFICATION_ACTION_ID = 98;

    /**
     * Action ID for a block application action.
     */
    @SuppressWarnings("WeakerAccess")
    public final static int BLOCK_APPLICATION_ACTION_ID = 99;

    /**
     * Broadcast action sent when the required permissions have been granted.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String ACTION_PERMISSIONS_GRANTED = "com.garmin.android.gncs.ACTION_PERMISSIONS_GRANTED";

    /**
     * @param listenerService Currently connected {@link GNCSListenerService}
     * @param notificationExecutor Handler the notification work is posted to
     */
    public SmartNotificationsModule(GNCSListenerService listenerService, Handler notificationExecutor) {
        // The service and handler go to the superclass; later code reaches them through
        // getNotificationService() and the handler field.
        super(listenerService, notificationExecutor);
    }

    /**
     * Guards against registering twice and against unregistering a receiver that was never
     * registered, which makes unregisterReceiver throw IllegalArgumentException.
     */
    private boolean isAppPermissionsReceiverRegistered = false;
    /**
     * Reacts to the permissions-granted broadcast by re-enabling the phone call listener and
     * reloading the package list, so a grant that arrives after connect takes effect without
     * reconnecting.
     */
    private final BroadcastReceiver appPermissionsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, but any other action is still ignored here.
            if (!ACTION_PERMISSIONS_GRANTED.equals(intent.getAction())) {
                return;
            }
            PhoneCallListener.INSTANCE.enable(appContext, handler);

            GNCSCoreUtil.tracelog("SmartNotificationsModule.appPermissionsReceiver -> reloading packages");
            reloadPackages();
        }
    };

    /**
     * Same role as the flag above, for the package added/removed receiver.
     */
    boolean isAppAddedRemovedReceiverRegistered = false;
    /**
     * Reloads the package list when an app is installed or uninstalled.
     */
    private final BroadcastReceiver appAddedRemovedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // App updates send REMOVED and then ADDED with EXTRA_REPLACING set to true, so an
            // update returns here and triggers no reload.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }

            final String actionName;
            final String packageName;
            {
                final Uri data = intent.getData();
                // A package broadcast carries a URI such as package:com.example.app, whose
                // scheme-specific part is the package name. The name is used only in the trace
                // lines and may be null.
                packageName = (data != null) ? data.getSchemeSpecificPart() : null;

                actionName = intent.getAction();
                switch (actionName) {
                    case Intent.ACTION_PACKAGE_ADDED: {
                        GNCSCoreUtil.tracelog("SmartNotificationsModule.appAddedRemovedReceiver -> package [" + packageName + "] added");
                        break;
                    }
                    case Intent.ACTION_PACKAGE_REMOVED: {
                        GNCSCoreUtil.tracelog("SmartNotificationsModule.appAddedRemovedReceiver -> package [" + packageName + "] removed");
                        break;
                    }
                    // Any other action returns before the reload below.
                    default: {
                        return;
                    }
                }
            }

            GNCSCoreUtil.tracelog("SmartNotificationsModule.appAddedRemovedReceiver -> reloading packages");
            reloadPackages();
        }
    };


    /**
     * Performs the notification and Android actions requested through the
     * {@link ANCSMessageManager}.
     */
    private final ANCSMessageManager.Callback ancsMessageManagerCallback =
            new ANCSMessageManager.Callback() {

                // The work is posted to the handler, so it runs on the handler thread rather than
                // the caller's. A missing service drops the request, and any exception is only
                // logged.
                @Override
                public void onAndroidActionRequested(final GNCSNotificationInfo info, final int actionId, final String message) {
                    handler.post(() -> {
                        try {
                            GNCSListenerService notificationService = getNotificationService();
                            if (notificationService != null) {
                                AndroidActionHandlerKt.performAndroidAction(
                                        notificationService, info, actionId, message);
                            }
                        } catch (Exception ex) {
                            GNCSCoreUtil.tracelog("SmartNotificationsModule.onNotificationActionRequested", ex);
                        }
                    });
                }

                @Override
                public void onNotificationActionRequested(final GNCSNotificationInfo info, final boolean actionPositive) {
                    handler.post(() -> {
                        try {
                            final GNCSListenerService notificationService = getNotificationService();
                            if (notificationService != null) {
                                NotificationActionHandlerKt.performNotificationAction(
                                        notificationService, info, actionPositive);
                            }
                        } catch (Exception ex) {
                            GNCSCoreUtil.tracelog("SmartNotificationsModule.onNotificationActionRequested", ex);
                        }
                    });
                }
            };

    /**
     * Unlike the action callbacks, this one runs synchronously on the caller's thread and returns
     * the image bytes directly. It returns null when no service is available or no bitmap is found
     * for the notification key.
     */
    private final ANCSMessageManager.MediaRequestCallback mediaRequestCallback =
            new ANCSMessageManager.MediaRequestCallback() {
                @Override
                public byte[] onNotificationLargeIconRequested(GNCSNotificationInfo info, GNCSMediaRequest mediaRequest) throws GNCSMediaException {
                    final GNCSListenerService notificationService = getNotificationService();
                    if (notificationService == null){
                        return null;
                    }

                    final Bitmap statusBarIcon = SystemNotificationUtilKt.getBitmap(notificationService, info.notificationKey);
                    if (statusBarIcon != null) {
                        // The bitmap is converted according to the request before being returned.
                        return SmartNotificationsUtil.getImageFromIcon(statusBarIcon, mediaRequest);
                    }
                    return null;
                }
            };

    private final GNCSSettings.Callback gncsSettingsCallback = new GNCSSettings.Callback() {

        @Override
        public void onPackageEnabled(String packageName) {
            GNCSCoreUtil.tracelog("SmartNotificationsModule.gncsSettingsCallback -> notifications enabled for package [" + packageName + "]");
            final GNCSListenerService notificationService = getNotificationService();
            // The ranking map is read once for the whole loop and is null when no service is
            // connected.
            NotificationListenerService.RankingMap ranking = (notificationService != null) ? notificationService.getCurrentRanking() : null;

            StatusBarNotification[] notifications = getActiveNotifications();
            for (StatusBarNotification sbn : notifications) {
                if (sbn.getPackageName().equals(packageName)) {
                    // A new Ranking object goes to each runnable because the runnable keeps it and
                    // fills it in later. If no ranking map exists, an empty Ranking is passed,
                    // which PostNotificationRunnable refills from the current ranking anyway.
                    NotificationListenerService.Ranking sbnRanking = new NotificationListenerService.Ranking();
                    if (ranking != null) {
                        ranking.getRanking(sbn.getKey(), sbnRanking);
                    }
                    handler.post(new PostNotificationRunnable(sbn, sbnRanking));
                }
            }
        }

        @Override
        public void onPackageDisabled(String packageName) {
            GNCSCoreUtil.tracelog("SmartNotificationsModule.gncsSettingsCallback -> notifications disabled for package [" + packageName + "]");
            Injector.singletonOf(GNCSNotificationManager.class).removeNotifications(packageName);
        }
    };

    /**
     * Returns an empty array instead of null when no service is connected, so callers can iterate
     * without a null check.
     */
    private StatusBarNotification[] getActiveNotifications(){
        GNCSListenerService notificationService = getNotificationService();
        return (notificationService != null) ? notificationService.getActiveNotifications() : new StatusBarNotification[]{};
    }

    /**
     * Posts the reload to the handler. Failures are logged and go no further.
     */
    private void reloadPackages(){
        handler.post(() -> {
            try {
                GNCSSettings.getInstance().reloadPackages(appContext);
            } catch (Exception ex) {
                GNCSCoreUtil.tracelog("SmartNotificationsModule.reloadPackages", ex);
            }
        });

    }

    /**
     * Finishes removals that were deferred earlier. Each cached removed notification is first
     * removed from the manager's listeners, and only then are removed entries older than 60
     * seconds pruned. For example, at a current time of 1,000,000 ms the cutoff passed is 940,000
     * ms. Any exception is logged and swallowed so the caller carries on.
     */
    private static void syncRemovedNotifications() {
        try {
            GNCSCoreUtil.tracelog("SmartNotificationsModule.syncRemovedNotifications");

            for (GNCSNotificationInfo notification : CacheManager.INSTANCE.getRemovedNotifications()) {
                Injector.singletonOf(GNCSNotificationManager.class).removeFromListeners(notification);
            }

            // clear all notifications removed > than 60 seconds
            CacheManager.INSTANCE.removeStaleNotifications(System.currentTimeMillis() - 60000);
        } catch (Exception ex) {
            GNCSCoreUtil.tracelog("SmartNotificationsModule.syncRemovedNotifications", ex);
        }
    }

    /**
     * Processes one posted notification on the handler thread. It parses the notification, drops
     * empty ones and suspended apps, may downgrade NEW to NEW_SILENT under Do Not Disturb, and
     * finally posts to the manager.
     */
    public class PostNotificationRunnable implements Runnable {
        private final StatusBarNotification sbn;
        /**
         * Either the Ranking the OS supplied or a freshly created one; run() overwrites it with
         * the current ranking.
         */
        private final NotificationListenerService.Ranking ranking;

        public PostNotificationRunnable(StatusBarNotification sbn, NotificationListenerService.Ranking ranking) {
            this.sbn = sbn;
            this.ranking = ranking;
        }

        @Override
        public void run() {
            final GNCSListenerService notificationService = getNotificationService();
            // When the listener is disconnected, the notification is skipped without being parsed
            // or logged.
            if (notificationService == null){
                return;
            }

            GNCSCoreUtil.tracelog("SmartNotificationsModule.PostNotificationRunnable -> handling posted notif [" + sbn.getId() + "], [" + sbn.getPackageName() + "]");

            // finish removing notifications removed by onNotificationRemoved
            syncRemovedNotifications();

            try {
                // The parse result carries the new notificationInfo and an existingInfo;
                // synchronizeNotifications treats a null existingInfo as a notification not yet
                // cached.
                final GNCSParsedNotification parsedNotification = GNCSNotificationParser.parseNotification(appContext, sbn);

                // Empty notifications are dropped before any ranking lookup or posting.
                if (!SmartNotificationsUtil.isNotEmptyNotification(parsedNotification.notificationInfo)) {
                    return;
                }

                NotificationListenerService.RankingMap currentRanking = notificationService.getCurrentRanking();
                // Refreshes the held Ranking from the ranking at run time, so the decisions below
                // use the state at run time rather than the state at post time.
                currentRanking.getRanking(sbn.getKey(), ranking);

                // Ranking.isSuspended() exists only from API 28. On older versions this check is
                // skipped and suspended apps are not filtered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (ranking.isSuspended()) {
                        GNCSCoreUtil.tracelog("SmartNotificationsModule.PostNotificationRunnable -> " +
                                "App that posted this notification is suspended by ranking, " +
                                "so this notification should be hidden .Ranking key is [" +
                                ranking.getKey() + "]. Not posting notifications for [" +
                                sbn.getId() + "], [" + sbn.getPackageName() + "]");
                        return;
                    } else {
                        GNCSCoreUtil.tracelog(
                                "SmartNotificationsModule.PostNotificationRunnable -> Ranking is not suspended for key: "
                                + " [" + ranking.getKey() + "]"
                                + " packageName [" + sbn.getPackageName() + "]");
                    }
                }

                // Applies only to packages configured to be forced silent. A false
                // matchesInterruptionFilter means the current Do Not Disturb filter would suppress
                // this notification.
                if (SmartNotificationsConfig.getInstance().forceSilentWhenDoNotDisturb(parsedNotification.notificationInfo.packageName)) {
                    if (!ranking.matchesInterruptionFilter()) {
                        // if this is a new notification, only notify the first time about it
                        GNCSNotificationInfo notificationInfo = parsedNotification.notificationInfo;
                        // Only a NEW status is changed, to NEW_SILENT; updates to already known
                        // notifications keep their status.
                        if (notificationInfo.status == GNCSNotificationInfo.NotificationStatus.NEW) {
                            notificationInfo.status = GNCSNotificationInfo.NotificationStatus.NEW_SILENT;
                            GNCSCoreUtil.tracelog("SmartNotificationsModule.PostNotificationRunnable -> Android device is in 'Do Not Disturb' mode, marked as NEW_SILENT ["
                                    + sbn.getId() + "], [" + sbn.getPackageName() + "]");
                        }
                    }
                }

                SmartNotificationsUtil.dumpNotificationInfo(sbn, parsedNotification.notificationInfo);
                // The manager receives the parsed info, the previously cached info (if any) and
                // the handler.
                Injector.singletonOf(GNCSNotificationManager.class).postNotification(parsedNotification.notificationInfo, parsedNotification.existingInfo, handler);
            } catch (Exception ex) {
                GNCSCoreUtil.tracelog("SmartNotificationsModule.PostNotificationRunnable", ex);
            }
        }
    }

    /**
     * Processes one removed notification on the handler thread. It removes the cached entry, then
     * clears all non-ongoing notifications if nothing clearable is left on the device.
     */
    public class RemoveNotificationRunnable implements Runnable {
        private final StatusBarNotification sbn;

        public RemoveNotificationRunnable(StatusBarNotification sbn) {
            this.sbn = sbn;
        }

        @Override
        public void run() {
            if (getNotificationService() == null) {
                return;
            }

            GNCSCoreUtil.tracelog("SmartNotificationsModule.RemoveNotificationRunnable -> handling removed notif [" + sbn.getId() + "], [" + sbn.getPackageName() + "]");

            try {
                // The lookup key is built from the status-bar key and package name, matching the
                // key used when caching.
                GNCSNotificationInfo notification = CacheManager.INSTANCE.getNotification(GNCSNotificationInfo.createKey(sbn.getKey(), sbn.getPackageName()));

                if (notification != null) {
                    Injector.singletonOf(GNCSNotificationManager.class).removeNotification(notification);
                } else {
                    // A missing cache entry is only logged; the clearable check below still runs.
                    GNCSCoreUtil.tracelog("SmartNotificationsModule.RemoveNotificationRunnable -> not found in database");
                }

                // if no more notifications are clearable, clear all the non-ongoing ones; one
                // clearable notification still shown keeps them.
                StatusBarNotification[] notifications = getActiveNotifications();
                // Example: if the only notifications still shown are ongoing ones (not clearable),
                // the loop finds none, and clearNonOngoing runs. An empty array also reaches that
                // call.
                for (StatusBarNotification notif : notifications) {
                    if (notif.isClearable()) {
                        return;
                    }
                }

                Injector.singletonOf(GNCSNotificationManager.class).clearNonOngoing();
            } catch (Exception ex) {
                GNCSCoreUtil.tracelog("SmartNotificationsModule.RemoveNotificationRunnable", ex);
            }
        }
    }

    /**
     * Reconciles the cache with what the system currently shows. It parses every active
     * notification, removes cached entries with no active counterpart, posts or saves the active
     * ones oldest first, and finally dismisses group summaries that have children. It logs how
     * long the whole pass took.
     */
    private void synchronizeNotifications() {
        final long methodStart = System.currentTimeMillis();
        GNCSCoreUtil.tracelog("SmartNotificationsModule.synchronizeNotifications -> BEGIN");

        try {
            // Keyed by cache key; two active notifications with the same key leave only the one
            // parsed last.
            final Map<String, GNCSParsedNotification> cachedNotifications = new HashMap<>();

            for (StatusBarNotification sbn : getActiveNotifications()) {
                // Each notification has its own try block, so one parse failure skips only that
                // notification and not the whole sweep.
                try {
                    GNCSParsedNotification parsedNotification = GNCSNotificationParser.parseNotification(appContext, sbn);
                    if (SmartNotificationsUtil.isNotEmptyNotification(parsedNotification.notificationInfo)) {
                        SmartNotificationsUtil.dumpNotificationInfo(sbn, parsedNotification.notificationInfo);
                        // TextUtils.isEmpty covers both null and empty, and in either case the key
                        // is derived with createKey.
                        final String cacheKey = TextUtils.isEmpty(parsedNotification.notificationInfo.cacheKey)
                                ? GNCSNotificationInfo.createKey(parsedNotification.notificationInfo)
                                : parsedNotification.notificationInfo.cacheKey;
                        cachedNotifications.put(cacheKey, parsedNotification);
                    }
                } catch (Exception ex) {
                    GNCSCoreUtil.tracelog("SmartNotificationsModule.synchronizeNotifications -> cannot parse notification for [" + sbn.getPackageName() + "]", ex);
                }
            }

            for (GNCSNotificationInfo notificationInfo : CacheManager.INSTANCE.getNotifications()) {
                // skip entries of com.garmin.gncs packages
                if (notificationInfo.packageName.startsWith("com.garmin.gncs")) {
                    continue;
                }

                // Cached entries with no active counterpart are removed. Active and other statuses
                // are removed at once, while removed entries wait 60 seconds. For example, an
                // entry removed 30 s ago is kept and one removed 90 s ago is deleted.
                if (!cachedNotifications.containsKey(notificationInfo.cacheKey)) {
                    if (notificationInfo.isActive()) {
                        Injector.singletonOf(GNCSNotificationManager.class).removeNotification(notificationInfo);
                    } else if (notificationInfo.isRemoved()) {
                        if (notificationInfo.statusTimestamp < System.currentTimeMillis() - 60000) {
                            Injector.singletonOf(GNCSNotificationManager.class).removeNotification(notificationInfo);
                        }
                    } else {
                        Injector.singletonOf(GNCSNotificationManager.class).removeNotification(notificationInfo);
                    }
                }
            }

            List<GNCSParsedNotification> processedNotifications = new ArrayList<>(cachedNotifications.values());
            // Sorted by when in ascending order, so the manager sees them oldest first. For
            // example, values of 300, 100 and 200 are posted as 100, 200, 300.
            processedNotifications.sort(Comparator.comparingLong(n -> n.notificationInfo.when));


            for (GNCSParsedNotification parsedNotification : processedNotifications) {
                // Notifications not yet cached go through the manager as new posts. Already cached
                // ones are only saved again, which refreshes the stored data without posting them
                // a second time.
                if (parsedNotification.existingInfo == null) {
                    Injector.singletonOf(GNCSNotificationManager.class).postNotification(parsedNotification.notificationInfo, null, handler);
                } else {
                    CacheManager.INSTANCE.saveNotification(parsedNotification.notificationInfo);
                }
            }

            // dismiss active group summary notifications whose group has children
            for (GNCSNotificationInfo notificationInfo : CacheManager.INSTANCE.getActiveNotifications()) {
                if (notificationInfo.isGroupSummary() && CacheManager.INSTANCE.groupNotificationHasChildren(notificationInfo.groupKey)) {
                    // Only the cache is updated here. The summary is marked DISMISSED with the
                    // current time, and no manager call is made.
                    notificationInfo.status = GNCSNotificationInfo.NotificationStatus.DISMISSED;
                    notificationInfo.statusTimestamp = System.currentTimeMillis();
                    CacheManager.INSTANCE.saveNotification(notificationInfo);
                }
            }

        } catch (OutOfMemoryError ignored) {
        } catch (Exception ex) {
            GNCSCoreUtil.tracelog(ex);
        }
        GNCSCoreUtil.tracelog("SmartNotificationsModule.synchronizeNotifications -> END, took " + (System.currentTimeMillis() - methodStart) + " ms");
    }

    /**
     * The receivers are registered synchronously on the calling thread; the rest of the connect
     * work is posted to the handler.
     */
    @Override
    public void onListenerConnected(final List<SmartNotifOSServiceLifecycleCallback> onConnectedCallbacks){
        if (!isAppPermissionsReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PERMISSIONS_GRANTED);
            // Not exported, and restricted to senders holding the permission from
            // getBroadcastPermission. A null scheduler means onReceive runs on the main thread.
            ContextCompat.registerReceiver(appContext,
                    appPermissionsReceiver,
                    filter,
                    PermissionUtilKt.getBroadcastPermission(appContext),
                    null,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            isAppPermissionsReceiverRegistered = true;
        }

        if (!isAppAddedRemovedReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, so the filter needs this scheme or it
            // would never match.
            filter.addDataScheme("package");
            ContextCompat.registerReceiver(appContext, appAddedRemovedReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            isAppAddedRemovedReceiverRegistered = true;
        }

        // The steps run in a fixed order: sync the cache, reset call entries, attach callbacks,
        // notify listeners. Each step has its own try block, so a failure in one does not skip the
        // later ones.
        handler.post(() -> {
            // Remove notifications that weren't actually removed
            try {
                synchronizeNotifications();
            } catch (Exception ex) {
                GNCSCoreUtil.tracelog("SmartNotificationsModule.synchronizeNotifications", ex);
            }

            try {
                // Cached incoming-call entries are cleared before the phone listener is enabled,
                // so no call entry from before this connection survives.
                CacheManager.INSTANCE.removeNotifications(GNCSNotificationInfo.NotificationType.INCOMING_CALL);
                PhoneCallListener.INSTANCE.enable(appContext, handler);
            } catch (Exception ex) {
                GNCSCoreUtil.tracelog("SmartNotificationsModule.onListenerConnected", ex);
            }

            try {
                Injector.singletonOf(ANCSMessageManager.class).addCallback(ancsMessageManagerCallback);
                Injector.singletonOf(ANCSMessageManager.class).setMediaRequestCallback(mediaRequestCallback);
                GNCSSettings.getInstance().addCallback(gncsSettingsCallback);
                PermissionUtilKt.sendRequiredPermissionsBroadcastIfNeeded(appContext);
            } catch (Exception ex) {
                GNCSCoreUtil.tracelog("SmartNotificationsModule.onListenerConnected", ex);
            }

            try {
                GNCSCoreUtil.tracelog("SmartNotificationsModule.smartNotifOSServiceLifecycleCallback -> notifying " + onConnectedCallbacks.size() + " callback(s)");
                // Callbacks are invoked in list order; an exception stops the remaining ones,
                // because forEach aborts on the first throw.
                onConnectedCallbacks.forEach(SmartNotifOSServiceLifecycleCallback::onConnected);
            } catch (Exception ex) {
                GNCSCoreUtil.tracelog("SmartNotificationsModule.smartNotifOSServiceLifecycleCallback.onConnected", ex);
            }
        });
    }

    /**
     * Unlike connect, the whole teardown runs synchronously on the calling thread.
     */
    @Override
    public void onListenerDisconnected(final List<SmartNotifOSServiceLifecycleCallback> onDisconnectedCallbacks) {
        // Unregister failures are ignored. The finally block still resets the flag, so the next
        // connect registers the receiver again.
        try {
            if (isAppPermissionsReceiverRegistered) {
                appContext.unregisterReceiver(appPermissionsReceiver);
            }
        } catch (Exception ex) {
        } finally {
            isAppPermissionsReceiverRegistered = false;
        }

        try {
            if (isAppAddedRemovedReceiverRegistered) {
                appContext.unregisterReceiver(appAddedRemovedReceiver);
            }
        } catch (Exception ex) {
        } finally {
            isAppAddedRemovedReceiverRegistered = false;
        }

        // Detaches everything attached during connect so that no ANCS, settings or phone events
        // reach this instance after disconnect.
        PhoneCallListener.INSTANCE.disable();
        Injector.singletonOf(ANCSMessageManager.class).removeCallback(ancsMessageManagerCallback);
        Injector.singletonOf(ANCSMessageManager.class).clearMediaRequestCallback();
        GNCSSettings.getInstance().removeCallback(gncsSettingsCallback);

        try {
            // As on connect, an exception from one callback stops the rest of the list.
            onDisconnectedCallbacks.forEach(SmartNotifOSServiceLifecycleCallback::onDisconnected);
        } catch (Exception ex) {
            GNCSCoreUtil.tracelog("SmartNotificationsModule.smartNotifOSServiceLifecycleCallback.onDisconnected", ex);
        }

    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn, final NotificationListenerService.Ranking ranking) {
        String tracelog = "SmartNotificationsModule.onNotificationPosted -> Android statusBarId [" + sbn.getId() + "], [" + sbn.getPackageName() + "]";
        // For this one package, the full StatusBarNotification is appended to the trace line.
        if (sbn.getPackageName().equals("com.samsung.android.calendar")){
            tracelog += "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" +
                    "\n" + sbn +
                    "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~";
        }
        GNCSCoreUtil.tracelog(tracelog);

        // The Ranking the OS passed in is handed to the runnable, which overwrites it with the
        // current ranking when it runs.
        handler.post(new PostNotificationRunnable(sbn, ranking));

        // The listener manager is notified immediately on the calling thread, typically before the
        // posted runnable has run.
        Injector.singletonOf(StatusBarNotificationListenerManager.class).onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification sbn) {
        GNCSCoreUtil.tracelog("SmartNotificationsModule.onNotificationRemoved -> Android removed notif [" + sbn.getId() + "], [" + sbn.getPackageName() + "]");

        // Removal handling runs later on the handler, after any earlier posts that are still
        // queued.
        handler.post(new RemoveNotificationRunnable(sbn));

        // As with posts, the listener manager hears of the removal synchronously, ahead of the
        // runnable.
        Injector.singletonOf(StatusBarNotificationListenerManager.class).onNotificationRemoved(sbn);
    }
}
