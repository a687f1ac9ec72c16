package ui.devices.wifi;

/**
 * Holds six providers and passes them, in the same order, to every ExploreWorkerFactory it builds.
 */
public final class GetExploreDevicesWorkerFactory implements kf.e_2 {
  public final jg.a_2 providerA;
  public final jg.a_2 providerB;
  public final jg.a_2 providerC;
  public final jg.a_2 providerD;
  public final jg.a_2 providerE;
  public final jg.a_2 providerF;

  /**
   * Argument order matters here. All six parameters share one type, so a swapped pair still
   * compiles.
   */
  public GetExploreDevicesWorkerFactory(jg.a_2 providerA, jg.a_2 providerB, jg.a_2 providerC, jg.a_2 providerD, jg.a_2 providerE, jg.a_2 providerF) {
    this.providerA = providerA;
    this.providerB = providerB;
    this.providerC = providerC;
    this.providerD = providerD;
    this.providerE = providerE;
    this.providerF = providerF;
  }

  public static GetExploreDevicesWorkerFactory create(jg.a_2 providerA, jg.a_2 providerB, jg.a_2 providerC, jg.a_2 providerD, jg.a_2 providerE, jg.a_2 providerF) {
    return new GetExploreDevicesWorkerFactory(providerA, providerB, providerC, providerD, providerE, providerF);
  }

  public static GetExploreDevicesWorker.ExploreWorkerFactory createWorkerArgs(jg.a_2 providerA, jg.a_2 providerB, jg.a_2 providerC, jg.a_2 providerD, jg.a_2 providerE, jg.a_2 providerF) {
    return new GetExploreDevicesWorker.ExploreWorkerFactory(providerA, providerB, providerC, providerD, providerE, providerF);
  }

  @Override
  public GetExploreDevicesWorker.ExploreWorkerFactory get() {
    return createWorkerArgs(this.providerA, this.providerB, this.providerC, this.providerD, this.providerE, this.providerF);
  }
}
