/*
 * Static setters that fill an AppInfoFragment's fields with app info, app settings, store intents,
 * a diagnostics collection item, map feature settings and a settings adapter. Each one is a single
 * direct assignment with no null check.
 */
package ui.accountdetails;


import com.garmin.account.AppInfo;

import diagnostics.CollectionItem;

import play.AppStoreIntents;

import app.settings.AppSettings;

import util.MapFeatureSettings;

public abstract class AppInfoFragmentInjector {
    public static void injectAccountSession(AppInfoFragment appInfoFragment, AppInfo appInfo) {
        appInfoFragment.account = appInfo;
    }

    public static void injectSettingsListener(AppInfoFragment appInfoFragment, AppSettings appSettings) {
        appInfoFragment.tracker = appSettings;
    }

    public static void injectAppStoreIntents(AppInfoFragment appInfoFragment, AppStoreIntents appStoreIntents) {
        appInfoFragment.appStoreIntents = appStoreIntents;
    }

    /**
     * Takes a CollectionItem, not a billing client, and stores it in attachments.
     */
    public static void injectBillingClient(AppInfoFragment appInfoFragment, CollectionItem attachments) {
        appInfoFragment.attachments = attachments;
    }

    /**
     * MapFeatureSettings lands in the field named diagnostics, while AppSettings goes to tracker
     * above.
     */
    public static void injectSyncScheduler(AppInfoFragment appInfoFragment, MapFeatureSettings mapFeatureSettings) {
        appInfoFragment.diagnostics = mapFeatureSettings;
    }

    public static void injectPermissionState(AppInfoFragment appInfoFragment, AppSettingsAdapter appSettingsAdapter) {
        appInfoFragment.settingsAdapter = appSettingsAdapter;
    }
}
