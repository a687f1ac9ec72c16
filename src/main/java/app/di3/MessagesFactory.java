package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import settings.MapSettingsSource;
import ui.messages.MessageLocationSettings;

/**
 * Takes two MapSettingsSource providers of the same type, so swapping them compiles but passes the
 * values reversed.
 */
public final class MessagesFactory implements Factory<MessageLocationSettings> {
  public final Provider<MapSettingsSource> provider;

  public final Provider<MapSettingsSource> secondProvider;

  public MessagesFactory(Provider<MapSettingsSource> provider,
      Provider<MapSettingsSource> secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  @Override
  public MessageLocationSettings get() {
    return provideMessages(provider.get(), secondProvider.get());
  }

  public static MessagesFactory create(Provider<MapSettingsSource> provider,
      Provider<MapSettingsSource> secondProvider) {
    return new MessagesFactory(provider, secondProvider);
  }

  public static MessageLocationSettings provideMessages(MapSettingsSource settings,
      MapSettingsSource settings2) {
    // settings goes first and settings2 second; keep that order when editing either call site.
    return Preconditions.checkNotNullFromProvides(PreferencesModule2.Companion.provideMessages(settings, settings2));
  }
}
