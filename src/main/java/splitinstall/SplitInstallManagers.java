package splitinstall;

import android.content.Context;

public abstract class SplitInstallManagers {
  /**
   * Returns the SplitInstallApi that DigestChunkSource gives for this context.
   */
  public static SplitInstallApi create(Context context) {
    return DigestChunkSource.forContext(context).get();
  }
}
