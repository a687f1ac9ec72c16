/*
 * Produces the nested WorkerFactory of AzureKeyVaultWorker for Dagger from three providers
 * captured at construction. Unlike the other factories in this package, get resolves no values.
 * Each call builds a new WorkerFactory that shares these same provider objects, so one factory can
 * be created early while its dependencies are fetched only by whatever uses them.
 */
package ui.onlinefind;

public final class AzureKeyVaultWorkerFactory implements dagger.internal.Factory {
  /**
   * The three provider fields are never replaced after construction, so every WorkerFactory built
   * by get holds references to the same providers.
   */
  public final javax.inject.Provider configProvider;

  public final javax.inject.Provider okHttpClientProvider;

  public final javax.inject.Provider onlineFindManagerProvider;

  public AzureKeyVaultWorkerFactory(javax.inject.Provider configProvider,
      javax.inject.Provider okHttpClientProvider,
      javax.inject.Provider onlineFindManagerProvider) {
    this.configProvider = configProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.onlineFindManagerProvider = onlineFindManagerProvider;
  }

  @Override
  public AzureKeyVaultWorker.WorkerFactory get() {
    // The providers themselves are handed on, not their values
    return newInstance(configProvider, okHttpClientProvider, onlineFindManagerProvider);
  }

  public static AzureKeyVaultWorkerFactory create(javax.inject.Provider configProvider,
      javax.inject.Provider okHttpClientProvider,
      javax.inject.Provider onlineFindManagerProvider) {
    return new AzureKeyVaultWorkerFactory(configProvider, okHttpClientProvider, onlineFindManagerProvider);
  }

  /**
   * Takes the same provider arguments as create and the constructor, and passes them on untouched.
   */
  public static AzureKeyVaultWorker.WorkerFactory newInstance(javax.inject.Provider configProvider,
      javax.inject.Provider okHttpClientProvider, javax.inject.Provider onlineFindManagerProvider) {
    return new AzureKeyVaultWorker.WorkerFactory(configProvider, okHttpClientProvider, onlineFindManagerProvider);
  }
}
