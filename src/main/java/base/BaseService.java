package base;

import android.app.Service;

import hf.InjectingApplication;

/**
 * Base of the app's services: injects the service's @Inject fields from the application's
 * component before onCreate runs.
 */
public abstract class BaseService extends Service {
  @Override
  public void onCreate() {
    InjectingApplication.inject(this, this);
    super.onCreate();
  }
}
