/*
 * Builds the WorkManager from the Context and an InjectingWorkerFactory through
 * WorkManagerModule.createWorkManager. get() resolves the Context first, then the worker factory,
 * and the static method null-checks the result.
 */
package app.di3;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkManagerFactory implements Factory<WorkManager> {
  public final Provider<Context> provider;

  /**
   * Supplies the InjectingWorkerFactory, which is passed as the second argument.
   */
  public final Provider<InjectingWorkerFactory> secondProvider;

  public WorkManagerFactory(Provider<Context> provider,
      Provider<InjectingWorkerFactory> secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(provider.get(), secondProvider.get());
  }

  public static WorkManagerFactory create(Provider<Context> provider,
      Provider<InjectingWorkerFactory> secondProvider) {
    return new WorkManagerFactory(provider, secondProvider);
  }

  public static WorkManager provideWorkManager(Context context,
      InjectingWorkerFactory workerFactory) {
    // A null WorkManager from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(WorkManagerModule.createWorkManager(context, workerFactory));
  }
}
