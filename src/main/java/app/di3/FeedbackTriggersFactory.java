/*
 * Lets Dagger obtain a FeedbackTriggersRepository. get() pulls an RxSharedPreferences from the
 * stored provider and passes it to SharedPreferencesModule's companion, and nothing is cached
 * between calls.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import ui.feedback.FeedbackTriggersRepository;

/**
 * Builds the FeedbackTriggersRepository on top of an RxSharedPreferences. Which
 * RxSharedPreferences factory supplies it is decided by the binding, not here.
 */
public final class FeedbackTriggersFactory implements Factory<FeedbackTriggersRepository> {
  public final Provider<RxSharedPreferences> provider;

  public FeedbackTriggersFactory(Provider<RxSharedPreferences> provider) {
    this.provider = provider;
  }

  public static FeedbackTriggersFactory create(Provider<RxSharedPreferences> provider) {
    return new FeedbackTriggersFactory(provider);
  }

  /**
   * accountServiceClient is the RxSharedPreferences, forwarded unchanged to the module. A null
   * repository from the module raises a NullPointerException instead of being returned.
   */
  public static FeedbackTriggersRepository provideFeedbackTriggers(RxSharedPreferences accountServiceClient) {
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideFeedbackTriggersRepository(accountServiceClient));
  }

  @Override // javax.inject.Provider
  public FeedbackTriggersRepository get() {
    return provideFeedbackTriggers(this.provider.get());
  }
}
