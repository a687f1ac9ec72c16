/*
 * Static setters that put a NewCollectionDialogFragment's dependencies directly into its fields,
 * one field per method, with no shared state or required order.
 */
package ui.collection.library;

import com.garmin.analytics.AnalyticsEventTracker;

import ui.feedback.FeedbackTriggersRepository;

import app.library.entity.CollectionWriteDao;

public abstract class NewCollectionDialogFragmentMembersInjector {
    /**
     * Sets the collectionRepository field to the given CollectionWriteDao.
     */
    public static void injectPreferences(NewCollectionDialogFragment instance, CollectionWriteDao collectionRepository) {
        instance.collectionRepository = collectionRepository;
    }

    public static void injectAnalytics(NewCollectionDialogFragment instance, AnalyticsEventTracker analytics) {
        instance.analytics = analytics;
    }

    /**
     * Each call overwrites the field, so the value injected last wins.
     */
    public static void injectFeedbackTriggersRepository(NewCollectionDialogFragment instance, FeedbackTriggersRepository feedbackTriggersRepository) {
        instance.feedbackTriggersRepository = feedbackTriggersRepository;
    }
}
