/*
 * Injects a GpxImportActivity from an AppComponent, which the builder requires. The component
 * assigns each activity field through GpxImportActivityInjector. It reads the DAOs, data store,
 * analytics tracker and settings from the AppComponent and constructs fresh helper objects on
 * every injection.
 */
package com.garmin.explore.gpx;

import dagger.internal.Preconditions;

import app.injection.AppComponent;

import sync.PointLabelProvider;

import ui.stringformat.DateFormatter;

/**
 * Dagger component for the GPX import feature
 */
public abstract class GpxImportComponent {

    public static GpxImportComponentBuilder builder() {
        return new GpxImportComponentBuilder();
    }

    public static final class GpxImportComponentImpl implements GpxImportInjector {

        public final GpxImportComponentImpl componentImpl = this;

        public final AppComponent module;

        public GpxImportComponentImpl(AppComponent module) {
            this.module = module;
        }

        @Override
        public void inject(GpxImportActivity gpxImportActivity) {
            // Delegates to injectMembers and discards the returned activity.
            injectMembers(gpxImportActivity);
        }

        public final GpxImportActivity injectMembers(GpxImportActivity gpxImportActivity) {

            // Assignments run in this order. If an AppComponent getter returns null,
            // checkNotNullFromComponent throws NullPointerException; fields assigned before that
            // point stay set and later ones remain unassigned.
            GpxImportActivityInjector.injectUtils(gpxImportActivity, new GpxImportUtils());
            // Builds a new GpxImportDatabaseUtils per injection, with a new DateFormatter and
            // PointLabelProvider inside it; nothing is cached between activities.
            GpxImportActivityInjector.injectDatabaseUtils(gpxImportActivity, importDatabaseUtils());
            GpxImportActivityInjector.injectPreferences(gpxImportActivity, Preconditions.checkNotNullFromComponent(module.getCollectionWriteDao()));
            GpxImportActivityInjector.injectDataStore(gpxImportActivity, Preconditions.checkNotNullFromComponent(module.getDataStore()));
            GpxImportActivityInjector.injectAnalytics(gpxImportActivity, Preconditions.checkNotNullFromComponent(module.getAnalyticsTracker()));
            GpxImportActivityInjector.injectTracker(gpxImportActivity, Preconditions.checkNotNullFromComponent(module.getAppSettings()));
            return gpxImportActivity;
        }

        public final DateFormatter dateFormatter() {
            return new DateFormatter(Preconditions.checkNotNullFromComponent(module.getContext()));
        }

        public final PointLabelProvider syncManager() {
            return new PointLabelProvider(Preconditions.checkNotNullFromComponent(module.getContext()));
        }

        public final GpxImportDatabaseUtils importDatabaseUtils() {
            // Arguments are evaluated left to right. getImportDao, getDataStore, getLibraryData
            // and getTransactionDao are each null-checked before dateFormatter and syncManager
            // each read getContext.
            return new GpxImportDatabaseUtils(Preconditions.checkNotNullFromComponent(module.getImportDao()), Preconditions.checkNotNullFromComponent(module.getDataStore()), Preconditions.checkNotNullFromComponent(module.getLibraryData()), Preconditions.checkNotNullFromComponent(module.getTransactionDao()), dateFormatter(), syncManager());
        }

    }

    public static final class GpxImportComponentBuilder {
        public AppComponent module;

        public GpxImportComponentBuilder() {
        }
        public GpxImportComponentBuilder setModule(AppComponent module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public GpxImportInjector build() {
            // Throws IllegalStateException if setModule was never called; setModule itself rejects
            // null with NullPointerException.
            Preconditions.checkBuilderRequirement(module, AppComponent.class);
            return new GpxImportComponentImpl(module);
        }
    }
}
