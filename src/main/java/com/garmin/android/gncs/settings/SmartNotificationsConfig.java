/*
 * Holds the process-wide notification-forwarding settings: a single instance created by init,
 * which also fills the per-package registries of data mappers, app handlers and notification
 * matchers on a background thread. Action-related getters and setters pass straight through to
 * ActionSettings, while restricted types, no-reply packages and logging flags live in this object.
 * Once a RemoteConfiguration is supplied, each change it reports triggers
 * applyRemoteConfiguration. That method feeds the remote JSON strings to the mapper, handler,
 * settings and override loaders. getInstance must only be called after init has run, or it throws.
 */
package com.garmin.android.gncs.settings;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.ancs.ANCSMessageManager;
import com.garmin.android.framework.util.inject.Injector;
import com.garmin.android.gncs.GNCSNotificationInfo;
import com.garmin.android.gncs.GNCSNotificationManager;
import com.garmin.android.gncs.StatusBarNotificationListenerManager;
import com.garmin.android.gncs.actionhandler.ActionSettings;
import com.garmin.android.gncs.datamappers.AbstractDataMapper;
import com.garmin.android.gncs.datamappers.ConfigurableDataMapper;
import com.garmin.android.gncs.datamappers.DuoDataMapper;
import com.garmin.android.gncs.datamappers.EmailDataMapper;
import com.garmin.android.gncs.datamappers.FacebookMessengerDataMapper;
import com.garmin.android.gncs.datamappers.GoogleNowDataMapper;
import com.garmin.android.gncs.datamappers.IgnoreLargeIconMMSDataMapper;
import com.garmin.android.gncs.datamappers.ImageValidateDataMapper;
import com.garmin.android.gncs.datamappers.LineDataMapper;
import com.garmin.android.gncs.datamappers.NoActionDataMapper;
import com.garmin.android.gncs.datamappers.NoSimpleActionIndexDataMapper;
import com.garmin.android.gncs.datamappers.OverrideNewSilentDataMapper;
import com.garmin.android.gncs.datamappers.ShouldIAnswerDataMapper;
import com.garmin.android.gncs.datamappers.WeChatDataMapper;
import com.garmin.android.gncs.handlers.AbstractAppHandler;
import com.garmin.android.gncs.handlers.DoNotSendAppHandler;
import com.garmin.android.gncs.handlers.DoNotSendIfForegroundAndOngoingAppHandler;
import com.garmin.android.gncs.handlers.DoNotSendIfLocalAppHandler;
import com.garmin.android.gncs.handlers.InCallUiAppHandler;
import com.garmin.android.gncs.handlers.NoForegroundServiceAppHandler;
import com.garmin.android.gncs.handlers.ProgressUpdateHandler;
import com.garmin.android.gncs.handlers.SamsungDialerAppHandler;
import com.garmin.android.gncs.handlers.SendOverrideAppHandler;
import com.garmin.android.gncs.handlers.SendUnlessOngoingAndHighPriorityAppHandler;
import com.garmin.android.gncs.handlers.ShouldIAnswerAppHandler;
import com.garmin.android.gncs.notificationmatcher.ConsiderPostTimeNotificationMatcher;
import com.garmin.android.gncs.notificationmatcher.NotificationMatcher;
import com.garmin.android.gncs.persistence.GNCSApplicationsDatabase;
import com.garmin.android.gncs.persistence.GNCSNotificationDatabase;
import com.garmin.android.runtimeconfig.RemoteConfiguration;
import com.garmin.android.util.GNCSCoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Container for GNCS settings.
 */
public class SmartNotificationsConfig {
    /**
     * Stays null until init runs; getInstance and isInitialized both read it, and the
     * remote-configuration observer reaches the instance through this field.
     */
    public static SmartNotificationsConfig sInstance;

    /**
     * Each package listed here gets an IgnoreLargeIconMMSDataMapper in registerMMSHandlers.
     */
    private static final String[] appsToIgnoreLargeIconForMMS = new String[] {};

    /**
     * Keys looked up in the remote configuration by applyRemoteConfiguration; the
     * package-overrides key is also read by getRemotelyDisabledPackages.
     */
    private static final String GNCS_DATA_MAPPERS = "gncs_data_mappers_4";
    private static final String GNCS_APP_HANDLERS = "gncs_app_handlers_4";
    private static final String GNCS_NOTIFICATION_TYPES = "gncs_notification_types";
    private static final String GNCS_PACKAGE_OVERRIDES = "gncs_package_overrides";
    private static final String GNCS_REMOTE_DATA_MAPPER_CONFIG = "gncs_remote_data_mapper_config";
    private static final String GNCS_CONFIG_OVERRIDES = "gncs_config_overrides";
    private static final String GNCS_NO_REPLY_ACTION_PACKAGES = "gncs_no_reply_action_packages";

    /**
     * Evaluates to 60000 (1000 × 60); only the value is set here.
     */
    public static final long MAX_TIME_TO_KEEP_STALE_NOTIFICATIONS = 1000 * 60;

    /** Notification types marked as restricted. */
    private final CopyOnWriteArrayList<GNCSNotificationInfo.NotificationType> restrictedTypes = new CopyOnWriteArrayList<>();
    /** Package names marked as having no reply action */
    private final CopyOnWriteArrayList<String> noReplyActionPackages = new CopyOnWriteArrayList<>();

    private boolean verboseLoggingEnabled = false;
    private boolean obfuscateLoggingEnabled = true;

    private boolean shareSettingsAcrossApps = true;

    /**
     * Set only by init's background thread when a non-null configuration is passed. While it is
     * null, applyRemoteConfiguration does nothing and getRemotelyDisabledPackages returns an empty
     * list.
     */
    private RemoteConfiguration remoteConfiguration = null;

    /**
     * The no-argument getters read the default ActionSettings; the overloads taking a package name
     * below read ActionSettings.getBy for that package instead.
     */
    public boolean forceSilentWhenDoNotDisturb() {
        return ActionSettings.getDefault().getForceSilentWhenDoNotDisturb();
    }

    public boolean getAddBlockAppAction() {
        return ActionSettings.getDefault().getAddBlockAppAction();
    }

    public boolean getAddDismissAppAction() {
        return ActionSettings.getDefault().getAddDismissAppAction();
    }

    public boolean onlyUseWearableActions() {
        return ActionSettings.getDefault().getOnlyUseWearableActions();
    }

    public boolean preferWearableActions() {
        return ActionSettings.getDefault().getPreferWearableActions();
    }

    public boolean useSimpleActions() {
        return ActionSettings.getDefault().getUseSimpleActions();
    }

    /**
     * The per-package variant looks up settings through ActionSettings.getBy, so a package with
     * remote overrides can differ from the default.
     */
    public boolean forceSilentWhenDoNotDisturb(String packageName) {
        return ActionSettings.getBy(packageName).getForceSilentWhenDoNotDisturb();
    }

    public boolean getAddBlockAppAction(String packageName) {
        return ActionSettings.getBy(packageName).getAddBlockAppAction();
    }

    public boolean getAddDismissAppAction(String packageName) {
        return ActionSettings.getBy(packageName).getAddDismissAppAction();
    }

    public boolean onlyUseWearableActions(String packageName) {
        return ActionSettings.getBy(packageName).getOnlyUseWearableActions();
    }

    public boolean preferWearableActions(String packageName) {
        return ActionSettings.getBy(packageName).getPreferWearableActions();
    }

    public boolean useSimpleActions(String packageName) {
        return ActionSettings.getBy(packageName).getUseSimpleActions();
    }

    /**
     * Private so the single instance is only created through init.
     */
    private SmartNotificationsConfig() {
    }

    /**
     * Expects a JSON array of objects with "packageName" and "enabled". Enabled entries are added
     * to the no-reply list and disabled ones removed, so
     * [{"packageName":"a","enabled":true},{"packageName":"b","enabled":false}] adds a and removes
     * b. A null or empty string leaves the list untouched.
     */
    private void applyNoReplyActionPackages(final String list) {
        if (!TextUtils.isEmpty(list)) {
            try {
                final JSONArray jsonArray = new JSONArray(list);
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj.getBoolean("enabled")) {
                        addNoReplyActionPackage(obj.getString("packageName"));
                    } else {
                        removeNoReplyActionPackage(obj.getString("packageName"));
                    }
                }
            } catch (Exception e) {
                // A malformed element stops the loop at that point; changes made for earlier
                // elements remain, and the error is only logged.
                GNCSCoreUtil.tracelog("SmartNotificationsConfig.applyNoReplyActionPackages", e);
            }
        }
    }

    /**
     * Loads action setting overrides from the given JSON string.
     */
    private void applyOverrides(final String overrides) {
        // Null or empty input is skipped, and a parse failure is logged rather than thrown, so one
        // bad override string cannot abort applyRemoteConfiguration.
        if (!TextUtils.isEmpty(overrides)) {
            try {
                ActionSettings.loadDynamically(overrides);
            } catch (Exception e) {
                GNCSCoreUtil.tracelog("SmartNotificationsConfig.applyOverrides", e);
            }
        }
    }

    /**
     * Fails fast with IllegalStateException instead of returning null when init has not yet run.
     */
    public static SmartNotificationsConfig getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("App's onCreate must call GNCSListenerService.init() before obtaining instance");
        }

        return sInstance;
    }

    /**
     * Initializes with a remote configuration.
     *
     * @param remoteConfig The remote configuration.
     */
    public static void init(Context context, RemoteConfiguration remoteConfig) {
        GNCSCoreUtil.tracelog("SmartNotificationsConfig.init");

        // Calling init again keeps the existing instance, but the injector registration and
        // background thread below run again.
        if (sInstance == null) {
            sInstance = new SmartNotificationsConfig();
        }

        // Runs synchronously on the caller's thread, so these injector configurations exist before
        // init returns; everything in the thread below may finish later.
        Injector.register(new GNCSNotificationManager.InjectorConfiguration(), new ANCSMessageManager.InjectorConfiguration(), new
                StatusBarNotificationListenerManager.InjectorConfiguration());

        // The databases are initialized before any registration, and the GNCSSettings upgrade and
        // reload run last, after all mappers, handlers and matchers are in place.
        new Thread(() -> {
            GNCSNotificationDatabase.init(context);
            GNCSApplicationsDatabase.init(context);

            /*
             * Initialize data mappers first
             */
            AbstractDataMapper.registerDataMapper("com.android.mms", 0, NoSimpleActionIndexDataMapper.class);
            // Each registration binds a package name to a mapper class; a package may appear both
            // here and among the app handlers, since the two registries are separate.
            AbstractDataMapper.registerDataMapper("com.android.mms.services", 0, NoSimpleActionIndexDataMapper.class);

            AbstractDataMapper.registerDataMapper("com.duosecurity.duomobile", 0, DuoDataMapper.class);
            AbstractDataMapper.registerDataMapper("com.google.android.calendar", 0, NoActionDataMapper.class);
            AbstractDataMapper.registerDataMapper("com.google.android.gm", 0, EmailDataMapper.class);

            AbstractDataMapper.registerDataMapper("com.google.android.googlequicksearchbox", 0, GoogleNowDataMapper.class);

            AbstractDataMapper.registerDataMapper("com.google.android.talk", 0, EmailDataMapper.class);
            AbstractDataMapper.registerDataMapper("com.microsoft.office.lync15", 0, OverrideNewSilentDataMapper.class);

            AbstractDataMapper.registerDataMapper("com.samsung.android.messaging", 0, NoSimpleActionIndexDataMapper.class);
            AbstractDataMapper.registerDataMapper("com.skype.raider", 0, OverrideNewSilentDataMapper.class);

            AbstractDataMapper.registerDataMapper("com.tencent.mm", 0, WeChatDataMapper.class);

            AbstractDataMapper.registerDataMapper("com.yahoo.mobile.client.android.mail", 0, EmailDataMapper.class);
            AbstractDataMapper.registerDataMapper("jp.naver.line.android", 0, LineDataMapper.class);
            AbstractDataMapper.registerDataMapper("org.mistergroup.shouldianswer", 0, ShouldIAnswerDataMapper.class);

            AbstractDataMapper.registerDataMapper("com.facebook.orca", 0, FacebookMessengerDataMapper.class);

            AbstractDataMapper.registerDataMapper("com.whatsapp", 0, ImageValidateDataMapper.class);

            /*
             * Initialize action handlers
             */
            AbstractAppHandler.registerApplicationHandler("com.amazon.mp3", 0, DoNotSendAppHandler.class);
            // Handlers decide per package whether or how its notifications are sent. For example,
            // com.google.android.gm gets both EmailDataMapper above and DoNotSendIfLocalAppHandler
            // here.
            AbstractAppHandler.registerApplicationHandler("com.android.incallui", 0, InCallUiAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.android.phone", 0, SendUnlessOngoingAndHighPriorityAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.crash.air", 0, NoForegroundServiceAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.google.android.gm", 0, DoNotSendIfLocalAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.google.android.gms", 0, DoNotSendAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.google.android.music", 0, DoNotSendAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.google.android.talk", 0, NoForegroundServiceAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.mapquest.android.ace", 0, DoNotSendIfForegroundAndOngoingAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.microsoft.office.outlook", 0, SendOverrideAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.samsung.android.contacts", 0, SamsungDialerAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.samsung.android.incallui", 0, DoNotSendAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.samsung.tmowfc.wfccontroller", 0, DoNotSendAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.sec.android.app.sbrowser", 0, DoNotSendIfLocalAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("com.tencent.mm", 0, SendOverrideAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("dev.firebase.appdistribution", 0, ProgressUpdateHandler.class);
            AbstractAppHandler.registerApplicationHandler("io.crash.air", 0, NoForegroundServiceAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("org.mistergroup.shouldianswer", 0, ShouldIAnswerAppHandler.class);
            AbstractAppHandler.registerApplicationHandler("wit.android.bcpBankingApp.millenniumPL", 0, ProgressUpdateHandler.class);

            // Register data mappers that ignore the large icon of MMS notifications
            registerMMSHandlers();

            // Messenger notifications and the default schedule packages from GNCSSettings use a
            // matcher that also takes post time into account.
            NotificationMatcher.registerNotificationMatcher("com.facebook.orca", 0, ConsiderPostTimeNotificationMatcher.class);

            // Default schedule packages also match notifications by post time
            for (String pn : GNCSSettings.getInstance().getDefaultPackageNames(GNCSNotificationInfo.NotificationType.SCHEDULE)) {
                NotificationMatcher.registerNotificationMatcher(pn, 0, ConsiderPostTimeNotificationMatcher.class);
            }

            // The current remote values are not applied here directly; applyRemoteConfiguration
            // runs only when the observable notifies its observers.
            if (remoteConfig != null) {
                sInstance.remoteConfiguration = remoteConfig;
                // The observer goes through sInstance rather than a captured reference, so it
                // always acts on the current static instance.
                remoteConfig.addObserver((observable, o) -> sInstance.applyRemoteConfiguration());
            }

            // Upgrade runs before reloadPackages so that packages are reloaded from
            // already-upgraded settings.
            GNCSSettings.getInstance().performUpgrade();
            GNCSSettings.getInstance().reloadPackages(context);
        }).start();
    }

    /**
     * Becomes true as soon as init has created the instance, even while the background
     * registration thread is still running.
     */
    public static boolean isInitialized() {
        return sInstance != null;
    }

    private static void registerMMSHandlers() {
        // Registers one IgnoreLargeIconMMSDataMapper per listed package; the loop does nothing
        // when the array holds no entries.
        for (String s : appsToIgnoreLargeIconForMMS) {
            AbstractDataMapper.registerDataMapper(s, 0, IgnoreLargeIconMMSDataMapper.class);
        }
    }

    public void addNoReplyActionPackage(String packageName) {
        // addIfAbsent keeps the list free of duplicates, so re-applying the same remote list is
        // harmless.
        noReplyActionPackages.addIfAbsent(packageName);
    }

    public void addRestrictedType(GNCSNotificationInfo.NotificationType notificationType) {
        restrictedTypes.addIfAbsent(notificationType);
    }

    /**
     * Re-initializes app handlers, data mappers, and package overrides from the remote configuration.
     */
    public void applyRemoteConfiguration() {
        // Returns without effect before init's background thread has stored a configuration.
        if (this.remoteConfiguration == null) {
            return;
        }

        // Each key is fetched fresh from the remote config on every call. The loaders run in a
        // fixed order: data mappers, mapper config, app handlers, notification types, package
        // overrides, action overrides, then no-reply packages.
        AbstractDataMapper.loadDynamicDataMappers(this.remoteConfiguration.getRemoteConfig().getString(GNCS_DATA_MAPPERS));
        ConfigurableDataMapper.setRemoteConfig(this.remoteConfiguration.getRemoteConfig().getString(GNCS_REMOTE_DATA_MAPPER_CONFIG));
        AbstractAppHandler.loadDynamicAppHandlers(this.remoteConfiguration.getRemoteConfig().getString(GNCS_APP_HANDLERS));
        GNCSSettings.getInstance().applyNotificationTypes(this.remoteConfiguration.getRemoteConfig().getString(GNCS_NOTIFICATION_TYPES));
        GNCSSettings.getInstance().applyPackageOverrides(this.remoteConfiguration.getRemoteConfig().getString(GNCS_PACKAGE_OVERRIDES));
        applyOverrides(this.remoteConfiguration.getRemoteConfig().getString(GNCS_CONFIG_OVERRIDES));
        applyNoReplyActionPackages(this.remoteConfiguration.getRemoteConfig().getString(GNCS_NO_REPLY_ACTION_PACKAGES));
    }

    public List<String> getNoReplyActionPackages() {
        // Unmodifiable view over the copy-on-write list, so callers see later additions and
        // removals but cannot change it themselves.
        return Collections.unmodifiableList(noReplyActionPackages);
    }

    /**
     * Reads the same package-overrides JSON that applyPackageOverrides receives and returns the
     * packageName of every entry whose "enabled" is false. For
     * [{"packageName":"x","enabled":false},{"packageName":"y","enabled":true}] the result is
     * ["x"].
     */
    public List<String> getRemotelyDisabledPackages() {
        JSONArray jsonArray;
        try {
            if (this.remoteConfiguration == null) {
                // no remote configuration so return an empty list
                return Collections.emptyList();
            }
            final String overridesString = this.remoteConfiguration.getRemoteConfig().getString(GNCS_PACKAGE_OVERRIDES);
            if (TextUtils.isEmpty(overridesString)) {
                // no overrides string so return an empty list
                return Collections.emptyList();
            }
            jsonArray = new JSONArray(overridesString);
            final List<String> disabledPackages = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject obj = jsonArray.getJSONObject(i);
                if (!obj.getBoolean("enabled")) {
                    final String packageName = obj.getString("packageName");
                    GNCSCoreUtil.tracelog("SmartNotificationsConfig.getRemotelyDisabledPackages -> Package [" + packageName + "] is remotely " +
                            "disabled.");
                    disabledPackages.add(packageName);
                }
            }
            return disabledPackages;
        } catch (Throwable t) {
            GNCSCoreUtil.tracelog("SmartNotificationsConfig.getRemotelyDisabledPackages", t);
            return Collections.emptyList();
        }
    }

    public List<GNCSNotificationInfo.NotificationType> getRestrictedTypes() {
        // Same view behaviour as getNoReplyActionPackages: read-only for callers, but it reflects
        // later addRestrictedType and removeRestrictedType calls.
        return Collections.unmodifiableList(restrictedTypes);
    }

    public boolean isNoReplyActionPackage(String packageName) {
        return noReplyActionPackages.contains(packageName);
    }

    public boolean isObfuscateLoggingEnabled() {
        return obfuscateLoggingEnabled;
    }

    public boolean isRestrictedType(GNCSNotificationInfo.NotificationType notificationType) {
        return restrictedTypes.contains(notificationType);
    }

    public boolean isSharingSettingsAcrossApps() {
        return shareSettingsAcrossApps;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLoggingEnabled;
    }

    public void removeNoReplyActionPackage(String packageName) {
        noReplyActionPackages.remove(packageName);
    }

    public void removeRestrictedType(GNCSNotificationInfo.NotificationType notificationType) {
        restrictedTypes.remove(notificationType);
    }

    /**
     * The setters change only the default ActionSettings; per-package settings read through getBy
     * are not touched here.
     */
    public void setAddBlockAppAction(boolean addBlockAppAction) {
        ActionSettings.getDefault().setAddBlockAppAction(addBlockAppAction);
    }

    public void setAddDismissAppAction(boolean addDismissAppAction) {
        ActionSettings.getDefault().setAddDismissAppAction(addDismissAppAction);
    }

    /**
     * Sets the default force-silent-when-do-not-disturb action setting.
     *
     * @param restrict the new value.
     */
    public void setForceSilentWhenDoNotDisturb(boolean restrict) {
        ActionSettings.getDefault().setForceSilentWhenDoNotDisturb(restrict);
    }

    /**
     * Unlike the action setters, the logging and sharing setters only change fields of this
     * instance.
     */
    public void setObfuscateLoggingEnabled(boolean obfuscateLoggingEnabled) {
        this.obfuscateLoggingEnabled = obfuscateLoggingEnabled;
    }

    public void setOnlyUseWearableActions(boolean onlyUseWearableActions) {
        ActionSettings.getDefault().setOnlyUseWearableActions(onlyUseWearableActions);
    }

    public void setPreferWearableActions(boolean preferWearableActions) {
        ActionSettings.getDefault().setPreferWearableActions(preferWearableActions);
    }

    public void setShareSettingsAcrossApps(boolean share) {
        shareSettingsAcrossApps = share;
    }

    public void setUseSimpleActions(boolean useSimpleActions) {
        ActionSettings.getDefault().setUseSimpleActions(useSimpleActions);
    }

    public void setVerboseLoggingEnabled(boolean verboseLoggingEnabled) {
        this.verboseLoggingEnabled = verboseLoggingEnabled;
    }
}
