/*
 * Supplies Dagger with a PreloadedMapsWorker.WorkerFactory that holds the params provider itself
 * rather than a value, so the provider is only read when that factory reads it.
 */
package map.preloadedmaps;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PreloadedMapsWorkerFactory implements Factory {
    public final Provider paramsProvider;

    public PreloadedMapsWorkerFactory(Provider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    public static PreloadedMapsWorkerFactory create(Provider paramsProvider) {
        return new PreloadedMapsWorkerFactory(paramsProvider);
    }

    /**
     * Each call makes a new worker factory around the same provider.
     */
    public static PreloadedMapsWorker.WorkerFactory newPreloadedMapsWorker(
            Provider paramsProvider) {
        return new PreloadedMapsWorker.WorkerFactory(paramsProvider);
    }

    @Override
    public PreloadedMapsWorker.WorkerFactory get() {
        return newPreloadedMapsWorker(paramsProvider);
    }
}
