package ui.devices;

import jg.a_2;

import kf.e_2;

public final class GetRegisteredDevicesWorkerFactory implements e_2 {
  public final a_2 accountProvider;

  public GetRegisteredDevicesWorkerFactory(a_2 provider) {
    accountProvider = provider;
  }

  public static GetRegisteredDevicesWorkerFactory create(a_2 provider) {
    return new GetRegisteredDevicesWorkerFactory(provider);
  }

  /**
   * The Worker receives the handle itself, not the result of its get(). Nothing is resolved when
   * this factory's get() runs.
   */
  public static GetRegisteredDevicesWorker.Worker createWorker(
      a_2 provider) {
    return new GetRegisteredDevicesWorker.Worker(provider);
  }

  @Override
  public GetRegisteredDevicesWorker.Worker get() {
    return createWorker(accountProvider);
  }
}
