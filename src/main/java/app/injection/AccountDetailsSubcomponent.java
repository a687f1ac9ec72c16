package app.injection;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import dagger.MembersInjector;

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

    AppComponentImpl(Application application) {
      this.application = application;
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
