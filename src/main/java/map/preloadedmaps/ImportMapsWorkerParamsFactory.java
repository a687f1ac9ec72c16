/*
 * Supplies Dagger with an ImportMapsWorker.ImportMapsWorkerFactory. get() does not call get() on
 * its providers; it passes the three Provider objects themselves, so their values are resolved
 * later, whenever the worker factory reads them.
 */
package map.preloadedmaps;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ImportMapsWorkerParamsFactory implements Factory {
    public final Provider contextProvider;

    public final Provider parametersProvider;

    public final Provider workerParamsProvider;

    /**
     * Provider order matters: the three are forwarded in this order to the worker factory's
     * constructor.
     */
    public ImportMapsWorkerParamsFactory(Provider contextProvider,
            Provider parametersProvider,
            Provider workerParamsProvider) {
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
        this.workerParamsProvider = workerParamsProvider;
    }

    public static ImportMapsWorkerParamsFactory create(Provider contextProvider,
            Provider parametersProvider,
            Provider workerParamsProvider) {
        return new ImportMapsWorkerParamsFactory(contextProvider, parametersProvider, workerParamsProvider);
    }

    /**
     * Returns a new ImportMapsWorker.ImportMapsWorkerFactory on each call, holding the given
     * providers unresolved.
     */
    public static ImportMapsWorker.ImportMapsWorkerFactory createImportMapsWorkerParams(
            Provider contextProvider, Provider parametersProvider,
            Provider workerParamsProvider) {
        return new ImportMapsWorker.ImportMapsWorkerFactory(contextProvider, parametersProvider, workerParamsProvider);
    }

    @Override
    public ImportMapsWorker.ImportMapsWorkerFactory get() {
        return createImportMapsWorkerParams(contextProvider, parametersProvider, workerParamsProvider);
    }
}
