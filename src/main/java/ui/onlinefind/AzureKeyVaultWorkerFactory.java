package ui.onlinefind;

/**
 * get reads no field values, unlike the other factories here, so no cast or lookup happens when it
 * runs.
 */
public final class AzureKeyVaultWorkerFactory implements kf.e_2 {
  public final jg.a_2 configProvider;

  public final jg.a_2 okHttpClientProvider;

  public final jg.a_2 onlineFindManagerProvider;

  public AzureKeyVaultWorkerFactory(jg.a_2 configProvider,
      jg.a_2 okHttpClientProvider,
      jg.a_2 onlineFindManagerProvider) {
    this.configProvider = configProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.onlineFindManagerProvider = onlineFindManagerProvider;
  }

  @Override
  public AzureKeyVaultWorker.WorkerFactory get() {
    // The providers themselves are handed on, not their values
    return newInstance(configProvider, okHttpClientProvider, onlineFindManagerProvider);
  }

  public static AzureKeyVaultWorkerFactory create(jg.a_2 configProvider,
      jg.a_2 okHttpClientProvider,
      jg.a_2 onlineFindManagerProvider) {
    return new AzureKeyVaultWorkerFactory(configProvider, okHttpClientProvider, onlineFindManagerProvider);
  }

  /**
   * Arguments keep the order the WorkerFactory constructor takes; all share one type, so a swap
   * still compiles.
   */
  public static AzureKeyVaultWorker.WorkerFactory newInstance(jg.a_2 configProvider,
      jg.a_2 okHttpClientProvider, jg.a_2 onlineFindManagerProvider) {
    return new AzureKeyVaultWorker.WorkerFactory(configProvider, okHttpClientProvider, onlineFindManagerProvider);
  }
}
