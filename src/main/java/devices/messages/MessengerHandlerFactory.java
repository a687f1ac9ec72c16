/*
 * Dagger factory that wraps a MessengerIntegrationService from its provider in a new
 * DelegationChecker on each get call.
 */
package devices.messages;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessengerHandlerFactory
    implements Factory<DelegationChecker> {
  public final Provider<MessengerIntegrationService> serviceProvider;

  public MessengerHandlerFactory(
      Provider<MessengerIntegrationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MessengerHandlerFactory create(
      Provider<MessengerIntegrationService> serviceProvider) {
    return new MessengerHandlerFactory(serviceProvider);
  }

  /**
   * Direct construction path for a caller that already holds the service; it and get build the
   * same kind of object.
   */
  public static DelegationChecker newInstance(MessengerIntegrationService service) {
    return new DelegationChecker(service);
  }

  @Override
  public DelegationChecker get() {
    return newInstance(serviceProvider.get());
  }
}
