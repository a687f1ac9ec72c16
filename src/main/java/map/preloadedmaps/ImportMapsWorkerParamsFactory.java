package map.preloadedmaps;

import jg.a_2;

import kf.e_2;

/**
 * Yields an ImportMapsWorker.ImportMapsWorkerFactory rather than worker parameters.
 */
public final class ImportMapsWorkerParamsFactory implements e_2 {
    public final a_2 contextProvider;

    public final a_2 parametersProvider;

    public final a_2 workerParamsProvider;

    public ImportMapsWorkerParamsFactory(a_2 contextProvider,
            a_2 parametersProvider,
            a_2 workerParamsProvider) {
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
        this.workerParamsProvider = workerParamsProvider;
    }

    public static ImportMapsWorkerParamsFactory create(a_2 contextProvider,
            a_2 parametersProvider,
            a_2 workerParamsProvider) {
        return new ImportMapsWorkerParamsFactory(contextProvider, parametersProvider, workerParamsProvider);
    }

    /**
     * Passes the three sources themselves, not their values, so nothing is fetched here. The
     * ImportMapsWorkerFactory decides when each one is read.
     */
    public static ImportMapsWorker.ImportMapsWorkerFactory createImportMapsWorkerParams(
            a_2 contextProvider, a_2 parametersProvider,
            a_2 workerParamsProvider) {
        return new ImportMapsWorker.ImportMapsWorkerFactory(contextProvider, parametersProvider, workerParamsProvider);
    }

    @Override
    public ImportMapsWorker.ImportMapsWorkerFactory get() {
        return createImportMapsWorkerParams(contextProvider, parametersProvider, workerParamsProvider);
    }
}
