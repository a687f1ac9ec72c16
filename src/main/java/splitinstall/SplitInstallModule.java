/*
 * Holds the application Context. getStateUpdater builds a UriFallbackHandler from it with
 * UriFallbackHandler.forContext on every call.
 */
package splitinstall;

import android.content.Context;

public final class SplitInstallModule {

  public final Context context;

  public SplitInstallModule(Context context) {
    this.context = context;
  }

  public final Context getContext() {
    return context;
  }

  public final UriFallbackHandler getStateUpdater() {
    return UriFallbackHandler.forContext(context);
  }
}
