/*
 * Builds MessageLocationSettings from two RxSharedPreferences through
 * SharedPreferencesModule.Companion.provideMessagesRepository. get() resolves provider, then
 * secondProvider, and passes them as settings and settings2 in that order. The field order, not
 * the type, therefore decides which preference store fills each slot.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import ui.messages.MessageLocationSettings;

/**
 * Takes two RxSharedPreferences providers of the same type, so swapping them compiles but passes the
 * values reversed.
 */
public final class MessagesFactory implements Factory<MessageLocationSettings> {
  public final Provider<RxSharedPreferences> provider;

  /**
   * Supplies the value passed as settings2.
   */
  public final Provider<RxSharedPreferences> secondProvider;

  public MessagesFactory(Provider<RxSharedPreferences> provider,
      Provider<RxSharedPreferences> secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  @Override
  public MessageLocationSettings get() {
    return provideMessages(provider.get(), secondProvider.get());
  }

  public static MessagesFactory create(Provider<RxSharedPreferences> provider,
      Provider<RxSharedPreferences> secondProvider) {
    return new MessagesFactory(provider, secondProvider);
  }

  public static MessageLocationSettings provideMessages(RxSharedPreferences settings,
      RxSharedPreferences settings2) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideMessagesRepository(settings, settings2));
  }
}
