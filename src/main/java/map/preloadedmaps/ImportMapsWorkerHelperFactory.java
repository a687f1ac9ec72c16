package map.preloadedmaps;

import androidx.work.WorkManager;

import jg.a_2;

import kf.e_2;

public final class ImportMapsWorkerHelperFactory implements e_2 {
    public final a_2 workManagerProvider;

    public ImportMapsWorkerHelperFactory(a_2 workManagerProvider) {
        this.workManagerProvider = workManagerProvider;
    }

    public static ImportMapsWorkerHelperFactory create(a_2 workManagerProvider) {
        return new ImportMapsWorkerHelperFactory(workManagerProvider);
    }

    /**
     * Wraps the given WorkManager in an ImportMapsWorker.CopyWorkScheduler. get() makes a new
     * scheduler on each call.
     */
    public static ImportMapsWorker.CopyWorkScheduler newImportMapsWorkerHelper(WorkManager workManager) {
        return new ImportMapsWorker.CopyWorkScheduler(workManager);
    }

    @Override
    public ImportMapsWorker.CopyWorkScheduler get() {
        return newImportMapsWorkerHelper((WorkManager) workManagerProvider.get());
    }
}
