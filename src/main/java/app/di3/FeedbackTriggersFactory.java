package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.AccountServiceClient;

import ui.feedback.FeedbackTriggersRepository;

/**
 * Builds the FeedbackTriggersRepository on top of an AccountServiceClient. Which
 * AccountServiceClient factory supplies it is decided by the binding, not here.
 */
public final class FeedbackTriggersFactory implements Factory<FeedbackTriggersRepository> {
  public final Provider<AccountServiceClient> provider;

  public FeedbackTriggersFactory(Provider<AccountServiceClient> provider) {
    this.provider = provider;
  }

  public static FeedbackTriggersFactory create(Provider<AccountServiceClient> provider) {
    return new FeedbackTriggersFactory(provider);
  }

  public static FeedbackTriggersRepository provideFeedbackTriggers(AccountServiceClient accountServiceClient) {
    return (FeedbackTriggersRepository) Preconditions.f(PreferencesModule2.Companion.provideFeedbackTriggers(accountServiceClient));
  }

  /**
   * The provider and the module are called again on every get().
   */
  @Override // javax.inject.Provider
  public FeedbackTriggersRepository get() {
    return provideFeedbackTriggers((AccountServiceClient) this.provider.get());
  }
}
