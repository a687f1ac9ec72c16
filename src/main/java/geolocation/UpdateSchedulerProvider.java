package geolocation;

import androidx.work.WorkManager;

import jg.a_2;

import kf.e_2;

public final class UpdateSchedulerProvider implements e_2 {
    public final a_2 provider;

    public UpdateSchedulerProvider(a_2 provider) {
        this.provider = provider;
    }

    public static UpdateSchedulerProvider create(a_2 provider) {
        return new UpdateSchedulerProvider(provider);
    }

    public static WhereAmIUpdateWorker.Scheduler provideUpdateScheduler(WorkManager workManager) {
        // A new Scheduler is built on every call around the supplied WorkManager.
        return new WhereAmIUpdateWorker.Scheduler(workManager);
    }

    @Override
    public WhereAmIUpdateWorker.Scheduler get() {
        // The provider must yield a WorkManager, or the cast throws ClassCastException.
        return provideUpdateScheduler((WorkManager) this.provider.get());
    }
}
