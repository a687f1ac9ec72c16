package splitinstall;

import android.content.Context;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

public abstract class SplitInstallManagers {
  /**
   * Returns the split install manager (the library's SplitInstallManager) for this context.
   */
  public static SplitInstallManager create(Context context) {
    return SplitInstallManagerFactory.create(context);
  }
}
