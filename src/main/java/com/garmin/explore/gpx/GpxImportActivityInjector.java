/*
 * Static setters that write dependencies straight into GpxImportActivity fields, so those fields
 * cannot be private. GpxImportComponent calls these setters after checking each value for null;
 * the setters check nothing themselves.
 */
package com.garmin.explore.gpx;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.library.datastore.CollectionLineStore;

import app.library.entity.CollectionWriteDao;

import app.settings.AppSettings;

/**
 * Class that injects dependencies to {@link GpxImportActivity}
 */
public abstract class GpxImportActivityInjector {

    public static void injectUtils(GpxImportActivity activity, GpxImportUtils utils) {
        activity.importUtils = utils;
    }

    public static void injectDatabaseUtils(GpxImportActivity activity, GpxImportDatabaseUtils databaseUtils) {
        activity.databaseUtils = databaseUtils;
    }

    /**
     * Stores the CollectionWriteDao in the activity's collectionRepository field.
     */
    public static void injectPreferences(GpxImportActivity activity, CollectionWriteDao preferences) {
        activity.collectionRepository = preferences;
    }

    public static void injectDataStore(GpxImportActivity activity, CollectionLineStore repository) {
        activity.dataStore = repository;
    }

    /**
     * Stores the AppSettings in the activity's collectionFlags field.
     */
    public static void injectTracker(GpxImportActivity activity, AppSettings tracker) {
        activity.collectionFlags = tracker;
    }

    public static void injectAnalytics(GpxImportActivity activity, AnalyticsEventTracker analyticsTracker) {
        activity.analyticsTracker = analyticsTracker;
    }
}
