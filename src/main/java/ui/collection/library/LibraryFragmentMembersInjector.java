/*
 * Static setters for a LibraryFragment's dependencies: each writes its one argument straight into
 * one field of the passed fragment, so an injector can fill the fragment after it is constructed.
 * The methods share no state and need no call order, and a repeated call just overwrites the
 * field; pair each method with its field by parameter type rather than method name.
 */
package ui.collection.library;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.library.datastore.CollectionLineStore;

import featureflags.LibraryEventSink;

import ui.feedback.FeedbackManager;
import ui.gpx.GpxFeature;

import app.library.entity.DeleteDao;
import app.library.entity.TransactionDao;

import app.coordinates.CollectionNameFormatter;

public abstract class LibraryFragmentMembersInjector {
    public static void injectLibraryDataStore(LibraryFragment instance, CollectionLineStore libraryDataStore) {
        instance.libraryDataStore = libraryDataStore;
    }

    /**
     * Stores the CollectionNameFormatter in the dispatchers field.
     */
    public static void injectLibraryPresenter(LibraryFragment instance, CollectionNameFormatter dispatchers) {
        instance.dispatchers = dispatchers;
    }

    /**
     * The TransactionDao goes into the transactionIdSource field.
     */
    public static void injectLibraryStore(LibraryFragment instance, TransactionDao transactionIdSource) {
        instance.transactionIdSource = transactionIdSource;
    }

    /**
     * The DeleteDao goes into the collectionStore field.
     */
    public static void injectLibraryNavigator(LibraryFragment instance, DeleteDao collectionStore) {
        instance.collectionStore = collectionStore;
    }

    public static void injectAnalytics(LibraryFragment instance, AnalyticsEventTracker analytics) {
        instance.analytics = analytics;
    }

    public static void injectFeedbackManager(LibraryFragment instance, FeedbackManager feedbackManager) {
        instance.feedbackManager = feedbackManager;
    }

    public static void injectGpxFeature(LibraryFragment instance, GpxFeature gpxFeature) {
        instance.gpxFeature = gpxFeature;
    }

    /**
     * The LibraryEventSink goes into the featureFlags field.
     */
    public static void injectLibraryEventSink(LibraryFragment instance, LibraryEventSink featureFlags) {
        instance.featureFlags = featureFlags;
    }
}
