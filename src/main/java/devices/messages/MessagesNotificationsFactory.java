/*
 * Dagger factory that builds a new MessagesNotifications on every get, pulling the Context from
 * its provider at that moment rather than at construction.
 */
package devices.messages;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessagesNotificationsFactory
    implements Factory<MessagesNotifications> {
  public final Provider<Context> contextProvider;

  public MessagesNotificationsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MessagesNotificationsFactory create(
      Provider<Context> contextProvider) {
    return new MessagesNotificationsFactory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context; it skips the provider.
   */
  public static MessagesNotifications newInstance(Context context) {
    return new MessagesNotifications(context);
  }

  @Override
  public MessagesNotifications get() {
    return newInstance(contextProvider.get());
  }
}
