package hf;

import android.app.Application;
import android.content.Context;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * Base of the application. The subclass builds the app's component in androidInjector(); this
 * base builds it once, injects the application with it in onCreate, and hands the same component
 * to every activity, fragment, service and receiver that asks through {@link #inject}.
 */
public abstract class InjectingApplication extends Application implements HasAndroidInjector {
  private volatile AndroidInjector<Object> injector;

  @Override
  public void onCreate() {
    super.onCreate();
    injector().inject(this);
  }

  /** The component that androidInjector() built on first use. */
  public final AndroidInjector<Object> injector() {
    if (injector == null) {
      synchronized (this) {
        if (injector == null) {
          injector = androidInjector();
        }
      }
    }
    return injector;
  }

  /**
   * Injects an Android object of this app through the application's component. Throws
   * ClassCastException when the application is not an InjectingApplication.
   */
  public static void inject(Object instance, Context context) {
    ((InjectingApplication) context.getApplicationContext()).injector().inject(instance);
  }
}
