/*
 * Dagger Factory that wraps the WorkManager from its provider in a new
 * WhereAmIUpdateWorker.Scheduler each time get() runs.
 */
package geolocation;

import androidx.work.WorkManager;

import javax.inject.Provider;
import dagger.internal.Factory;
public final class UpdateSchedulerProvider implements Factory {
    public final Provider provider;

    public UpdateSchedulerProvider(Provider provider) {
        this.provider = provider;
    }

    public static UpdateSchedulerProvider create(Provider provider) {
        return new UpdateSchedulerProvider(provider);
    }

    /**
     * Static entry point for building the Scheduler from an existing WorkManager without a factory
     * instance.
     */
    public static WhereAmIUpdateWorker.Scheduler provideUpdateScheduler(WorkManager workManager) {
        return new WhereAmIUpdateWorker.Scheduler(workManager);
    }

    @Override
    public WhereAmIUpdateWorker.Scheduler get() {
        return provideUpdateScheduler((WorkManager) this.provider.get());
    }
}
