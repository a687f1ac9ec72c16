package map.preloadedmaps;

import jg.a_2;

import kf.e_2;

public final class PreloadedMapsWorkerFactory implements e_2 {
    public final a_2 paramsProvider;

    public PreloadedMapsWorkerFactory(a_2 paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    public static PreloadedMapsWorkerFactory create(a_2 paramsProvider) {
        return new PreloadedMapsWorkerFactory(paramsProvider);
    }

    /**
     * Hands the source on unread, so the params are fetched by PreloadedMapsWorker.WorkerFactory,
     * not by this factory.
     */
    public static PreloadedMapsWorker.WorkerFactory newPreloadedMapsWorker(
            a_2 paramsProvider) {
        return new PreloadedMapsWorker.WorkerFactory(paramsProvider);
    }

    @Override
    public PreloadedMapsWorker.WorkerFactory get() {
        return newPreloadedMapsWorker(paramsProvider);
    }
}
