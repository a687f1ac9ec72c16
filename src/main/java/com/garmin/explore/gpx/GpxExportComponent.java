/*
 * Builds the object graph that turns a CollectionFileOpener.Dependencies instance into a
 * CollectionFileOpener for GPX export. The builder takes the dependencies, supplies a default
 * GpxExportBindings if none is set, and constructs GpxExportComponentImpl. That component wraps
 * the dependencies in five small providers, and each provider reads one service from the
 * dependencies on every get(). The providers feed GpxExportFeatureImplProvider, which is wrapped
 * in DoubleCheck so that one GpxExportFeatureImpl is built per component and then reused.
 * createCollection hands that shared feature to GpxExportBindings.asCollection through
 * GpxExportFeatureFactory.
 */
package com.garmin.explore.gpx;

import android.content.Context;

import com.garmin.explore.contentprovider.collection.CollectionFileOpener;
import com.garmin.explore.library.datastore.CollectionLineStore;

import app.tracking.ServiceProvider;
import app.tracking.TrackedDeviceDao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import librarydata.LineDataStore;

/**
 * Dagger component for the GPX export feature
 */
public abstract class GpxExportComponent {

    /**
     * Returns a new builder on each call; setCollectionComponent must be called on it before
     * build.
     */
    public static GpxExportComponentBuilder builder() {
        return new GpxExportComponentBuilder();
    }

    public static final class GpxExportComponentImpl implements GpxExportFeatureProvider {

        public final GpxExportComponentImpl componentImpl = this;

        /**
         * The GpxExportBindings from the builder, kept so that createCollection can call
         * asCollection on it.
         */
        public final GpxExportBindings module;

        /**
         * Raw providers, assigned once in initialize. The five dependency providers defer each
         * getter on the dependencies until get(), so a missing service fails only when the feature
         * is first built.
         */
        public Provider contextProvider;

        public Provider libraryDataProvider;

        public Provider datastoreProvider;

        public Provider unitsProvider;

        public Provider settingsProvider;

        /**
         * Memoizing provider: the first get() builds the GpxExportFeatureImpl, and later calls
         * return that same instance.
         */
        public Provider featureProvider;

        public GpxExportComponentImpl(GpxExportBindings module, CollectionFileOpener.Dependencies collectionComponent) {
            this.module = module;
            // The constructor runs initialize, so featureProvider is set before any
            // createCollection call. Running initialize again would replace every provider and
            // drop the cached feature.
            initialize(module, collectionComponent);
        }

        @SuppressWarnings("unchecked")
        public final void initialize(final GpxExportBindings module, final CollectionFileOpener.Dependencies collectionComponent) {
            this.contextProvider = new ContextProvider(collectionComponent);
            this.libraryDataProvider = new LibraryDataProvider(collectionComponent);
            this.datastoreProvider = new DatastoreProvider(collectionComponent);
            this.unitsProvider = new UnitsProvider(collectionComponent);
            this.settingsProvider = new SettingsProvider(collectionComponent);
            // The providers are passed in the order GpxExportFeatureImplProvider.get() casts them:
            // Context, LineDataStore, CollectionLineStore, TrackedDeviceDao, ServiceProvider.
            // Swapping two of them causes a ClassCastException when the feature is first built.
            this.featureProvider = DoubleCheck.provider(GpxExportFeatureImplProvider.create(contextProvider, libraryDataProvider, datastoreProvider, unitsProvider, settingsProvider));
        }

        @Override
        public CollectionFileOpener createCollection() {
            // Each call reuses the feature cached by featureProvider; the cast holds because
            // GpxExportFeatureImplProvider is a Factory<GpxExportFeatureImpl>.
            return GpxExportFeatureFactory.provideCollection(module, (GpxExportFeatureImpl) featureProvider.get());
        }

        public static final class ContextProvider implements Provider {
            public final CollectionFileOpener.Dependencies collectionComponent;

            public ContextProvider(CollectionFileOpener.Dependencies collectionComponent) {
                this.collectionComponent = collectionComponent;
            }

            @Override
            public Context get() {
                // checkNotNullFromComponent throws NullPointerException if the dependencies return
                // a null Context, so a null never reaches the feature.
                return Preconditions.checkNotNullFromComponent(collectionComponent.getContext());
            }
        }

        public static final class LibraryDataProvider implements Provider {
            public final CollectionFileOpener.Dependencies collectionComponent;

            public LibraryDataProvider(CollectionFileOpener.Dependencies collectionComponent) {
                this.collectionComponent = collectionComponent;
            }

            @Override
            public LineDataStore get() {
                return Preconditions.checkNotNullFromComponent(collectionComponent.getLineDataStore());
            }
        }

        public static final class DatastoreProvider implements Provider {
            public final CollectionFileOpener.Dependencies collectionComponent;

            public DatastoreProvider(CollectionFileOpener.Dependencies collectionComponent) {
                this.collectionComponent = collectionComponent;
            }

            @Override
            public CollectionLineStore get() {
                return Preconditions.checkNotNullFromComponent(collectionComponent.getCollectionLineStore());
            }
        }

        public static final class UnitsProvider implements Provider {
            public final CollectionFileOpener.Dependencies collectionComponent;

            public UnitsProvider(CollectionFileOpener.Dependencies collectionComponent) {
                this.collectionComponent = collectionComponent;
            }

            /**
             * The units slot is filled from getTrackedDeviceDao(); GpxExportFeatureImplProvider casts it
             * to TrackedDeviceDao.
             */
            @Override
            public TrackedDeviceDao get() {
                return Preconditions.checkNotNullFromComponent(collectionComponent.getTrackedDeviceDao());
            }
        }

        public static final class SettingsProvider implements Provider {
            public final CollectionFileOpener.Dependencies collectionComponent;

            public SettingsProvider(CollectionFileOpener.Dependencies collectionComponent) {
                this.collectionComponent = collectionComponent;
            }

            @Override
            public ServiceProvider get() {
                // getScheduler() fills the settings slot, which GpxExportFeatureImplProvider casts
                // to ServiceProvider.
                return Preconditions.checkNotNullFromComponent(collectionComponent.getScheduler());
            }
        }
    }

    public static final class GpxExportComponentBuilder {
        public GpxExportBindings module;

        public CollectionFileOpener.Dependencies collectionComponent;

        public GpxExportComponentBuilder() {
        }

        public GpxExportComponentBuilder setCollectionComponent(CollectionFileOpener.Dependencies collectionComponent) {
            // A null argument throws NullPointerException here rather than at build time.
            this.collectionComponent = Preconditions.checkNotNull(collectionComponent);
            return this;
        }

        public GpxExportFeatureProvider build() {
            // The field is public and has no setter here; while it is still null, build creates a
            // default GpxExportBindings.
            if (module == null) {
                this.module = new GpxExportBindings();
            }
            // Throws IllegalStateException when setCollectionComponent was never called.
            Preconditions.checkBuilderRequirement(collectionComponent, CollectionFileOpener.Dependencies.class);
            return new GpxExportComponentImpl(module, collectionComponent);
        }
    }
}
