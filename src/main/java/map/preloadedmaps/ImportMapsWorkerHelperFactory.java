/*
 * Supplies Dagger with an ImportMapsWorker.CopyWorkScheduler, built on each get() from the
 * WorkManager its single provider yields.
 */
package map.preloadedmaps;

import androidx.work.WorkManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Implements raw Factory, so a plain Provider reference sees get() return Object.
 */
public final class ImportMapsWorkerHelperFactory implements Factory {
    public final Provider workManagerProvider;

    public ImportMapsWorkerHelperFactory(Provider workManagerProvider) {
        this.workManagerProvider = workManagerProvider;
    }

    public static ImportMapsWorkerHelperFactory create(Provider workManagerProvider) {
        return new ImportMapsWorkerHelperFactory(workManagerProvider);
    }

    /**
     * Each call constructs a new scheduler around the given WorkManager.
     */
    public static ImportMapsWorker.CopyWorkScheduler newImportMapsWorkerHelper(WorkManager workManager) {
        return new ImportMapsWorker.CopyWorkScheduler(workManager);
    }

    @Override
    public ImportMapsWorker.CopyWorkScheduler get() {
        return newImportMapsWorkerHelper((WorkManager) workManagerProvider.get());
    }
}
