/*
 * Builds a FeedbackManager from four Dagger providers. The constructor or create keeps them, and
 * each get call pulls an AppStoreIntents, a FeedbackTriggersRepository, an
 * ExploreDeviceFeaturesDataSource and an AnalyticsEventTracker, then hands them to
 * provideFeedbackManager, which runs the FeedbackManager constructor. Nothing is cached here, so
 * every get returns a new manager.
 */
package ui.feedback;

import com.garmin.analytics.AnalyticsEventTracker;

import devices.ExploreDeviceFeaturesDataSource;

import dagger.internal.Factory;
import play.AppStoreIntents;

/** @see FeedbackManager */
public final class FeedbackManagerFactory implements Factory {
  /**
   * These providers are raw, and get casts each value, so every provider must yield the type named
   * at its position in get or a ClassCastException is thrown.
   */
  public final javax.inject.Provider intentsProvider;

  public final javax.inject.Provider repositoryProvider;

  public final javax.inject.Provider sourceProvider;

  public final javax.inject.Provider analyticsProvider;

  public FeedbackManagerFactory(javax.inject.Provider intentsProvider,
      javax.inject.Provider repositoryProvider,
      javax.inject.Provider sourceProvider,
      javax.inject.Provider analyticsProvider) {
    this.intentsProvider = intentsProvider;
    this.repositoryProvider = repositoryProvider;
    this.sourceProvider = sourceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FeedbackManager get() {
    return provideFeedbackManager((AppStoreIntents) intentsProvider.get(),
        (FeedbackTriggersRepository) repositoryProvider.get(),
        (ExploreDeviceFeaturesDataSource) sourceProvider.get(),
        (AnalyticsEventTracker) analyticsProvider.get());
  }

  public static FeedbackManagerFactory create(javax.inject.Provider intentsProvider,
      javax.inject.Provider repositoryProvider,
      javax.inject.Provider sourceProvider,
      javax.inject.Provider analyticsProvider) {
    return new FeedbackManagerFactory(intentsProvider, repositoryProvider, sourceProvider, analyticsProvider);
  }

  /**
   * Static, so callers that already hold the four instances can construct the manager directly
   * without any provider.
   */
  public static FeedbackManager provideFeedbackManager(AppStoreIntents intents,
      FeedbackTriggersRepository repository, ExploreDeviceFeaturesDataSource source,
      AnalyticsEventTracker analytics) {
    return new FeedbackManager(intents, repository, source, analytics);
  }
}
