package app.injection;

import android.app.Application;
import android.content.Context;

import androidx.work.WorkManager;

import java.util.HashMap;
import java.util.Map;

import app.di3.InjectingWorkerFactory;
import app.di3.WorkManagerFactory;
import app.di3.WorkerFactory2;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * Builds the application's component. The component creates the app's objects through the
 * *Factory classes and modules, keeps the singletons, and injects each Android object through its
 * *MembersInjector / *Injector setters. An object whose class has no injector here throws
 * IllegalArgumentException, as Dagger's dispatching injector does.
 */
public final class AccountDetailsSubcomponent {
  private AccountDetailsSubcomponent() {
  }

  public static AppComponent create(Application application) {
    return new AppComponentImpl(application);
  }

  static final class AppComponentImpl implements AppComponent {
    private final Application application;

    private final Map<Class<?>, MembersInjector<Object>> injectors = new HashMap<>();

    /** The worker factories that InjectingWorkerFactory looks up by worker class. */
    private final Map<Class<?>, Provider<WorkerFactory2>> workerFactories = new HashMap<>();

    private final Provider<Context> contextProvider;

    private final Provider<WorkManager> workManagerProvider;

    AppComponentImpl(Application application) {
      this.application = application;
      this.contextProvider = InstanceFactory.<Context>create(application);
      this.workManagerProvider = DoubleCheck.provider(WorkManagerFactory.create(contextProvider,
          () -> new InjectingWorkerFactory(workerFactories)));
    }

    @Override
    public Context getContext() {
      return application;
    }

    @Override
    public void inject(Object instance) {
      MembersInjector<Object> injector = injectors.get(instance.getClass());
      if (injector == null) {
        throw new IllegalArgumentException("No injector bound for " + instance.getClass().getName());
      }
      injector.injectMembers(instance);
    }
  }
}
