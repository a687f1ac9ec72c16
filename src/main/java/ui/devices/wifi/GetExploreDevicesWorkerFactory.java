/*
 * Dagger factory that holds six providers and, on each get call, builds a new
 * GetExploreDevicesWorker.ExploreWorkerFactory from them. The providers are passed on in the order
 * they were received, and get itself does not call any of them.
 */
package ui.devices.wifi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetExploreDevicesWorkerFactory implements Factory<GetExploreDevicesWorker.ExploreWorkerFactory> {
  /**
   * The providers are untyped and kept in argument order, so swapping two changes which dependency
   * the worker factory receives without any compile-time error.
   */
  public final Provider providerA;
  public final Provider providerB;
  public final Provider providerC;
  public final Provider providerD;
  public final Provider providerE;
  public final Provider providerF;

  public GetExploreDevicesWorkerFactory(Provider providerA, Provider providerB, Provider providerC, Provider providerD, Provider providerE, Provider providerF) {
    this.providerA = providerA;
    this.providerB = providerB;
    this.providerC = providerC;
    this.providerD = providerD;
    this.providerE = providerE;
    this.providerF = providerF;
  }

  /**
   * Returns a new holder each call; nothing is cached.
   */
  public static GetExploreDevicesWorkerFactory create(Provider providerA, Provider providerB, Provider providerC, Provider providerD, Provider providerE, Provider providerF) {
    return new GetExploreDevicesWorkerFactory(providerA, providerB, providerC, providerD, providerE, providerF);
  }

  /**
   * Builds the worker factory directly from the given providers without needing a holder instance.
   */
  public static GetExploreDevicesWorker.ExploreWorkerFactory createWorkerArgs(Provider providerA, Provider providerB, Provider providerC, Provider providerD, Provider providerE, Provider providerF) {
    return new GetExploreDevicesWorker.ExploreWorkerFactory(providerA, providerB, providerC, providerD, providerE, providerF);
  }

  @Override
  public GetExploreDevicesWorker.ExploreWorkerFactory get() {
    // Produces a fresh worker factory per call from the stored providers.
    return createWorkerArgs(this.providerA, this.providerB, this.providerC, this.providerD, this.providerE, this.providerF);
  }
}
