package ui.feedback;

import com.garmin.analytics.AnalyticsTracker2;

import devices.ExploreDeviceFeaturesDataSource;

import kf.e_2;

import play.AppStoreIntents;

/** @see FeedbackManager */
public final class FeedbackManagerFactory implements e_2 {
  /**
   * On every get(), each of these four objects is asked for its value, in the order declared here.
   */
  public final jg.a_2 intentsProvider;

  public final jg.a_2 repositoryProvider;

  public final jg.a_2 sourceProvider;

  public final jg.a_2 analyticsProvider;

  public FeedbackManagerFactory(jg.a_2 intentsProvider,
      jg.a_2 repositoryProvider,
      jg.a_2 sourceProvider,
      jg.a_2 analyticsProvider) {
    this.intentsProvider = intentsProvider;
    this.repositoryProvider = repositoryProvider;
    this.sourceProvider = sourceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Builds a new FeedbackManager on each call. A held object that yields the wrong type throws
   * ClassCastException here, not at construction.
   */
  @Override
  public FeedbackManager get() {
    return provideFeedbackManager((AppStoreIntents) intentsProvider.get(),
        (FeedbackTriggersRepository) repositoryProvider.get(),
        (ExploreDeviceFeaturesDataSource) sourceProvider.get(),
        (AnalyticsTracker2) analyticsProvider.get());
  }

  /**
   * Stores the four objects without checks, so a null one only fails once get() runs.
   */
  public static FeedbackManagerFactory create(jg.a_2 intentsProvider,
      jg.a_2 repositoryProvider,
      jg.a_2 sourceProvider,
      jg.a_2 analyticsProvider) {
    return new FeedbackManagerFactory(intentsProvider, repositoryProvider, sourceProvider, analyticsProvider);
  }

  /**
   * Can be used without a factory instance. The argument order must match the FeedbackManager
   * constructor.
   */
  public static FeedbackManager provideFeedbackManager(AppStoreIntents intents,
      FeedbackTriggersRepository repository, ExploreDeviceFeaturesDataSource source,
      AnalyticsTracker2 analytics) {
    return new FeedbackManager(intents, repository, source, analytics);
  }
}
