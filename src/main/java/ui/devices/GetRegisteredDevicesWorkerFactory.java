/*
 * Supplies GetRegisteredDevicesWorker.Worker instances that receive the ExploreAccountService
 * provider itself, not a resolved service, so each worker decides when and how often to obtain the
 * service.
 */
package ui.devices;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetRegisteredDevicesWorkerFactory implements Factory<GetRegisteredDevicesWorker.Worker> {
  public final Provider<ExploreAccountService> accountProvider;

  public GetRegisteredDevicesWorkerFactory(Provider<ExploreAccountService> provider) {
    accountProvider = provider;
  }

  public static GetRegisteredDevicesWorkerFactory create(Provider<ExploreAccountService> provider) {
    return new GetRegisteredDevicesWorkerFactory(provider);
  }

  public static GetRegisteredDevicesWorker.Worker createWorker(
      Provider<ExploreAccountService> provider) {
    return new GetRegisteredDevicesWorker.Worker(provider);
  }

  /**
   * Builds a new Worker on each call without reading the provider.
   */
  @Override
  public GetRegisteredDevicesWorker.Worker get() {
    return createWorker(accountProvider);
  }
}
