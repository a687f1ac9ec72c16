/*
 * Holds a process-wide InstalledLanguagesProvider that can be set only once; getCurrent returns
 * null until it is set.
 */
package splitinstall;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SplitInstallRegistry {
  public static final AtomicReference holder = new AtomicReference(null);

  public static InstalledLanguagesProvider getCurrent() {
    return (InstalledLanguagesProvider) holder.get();
  }

  public static void setCurrent(InstalledLanguagesProvider newProvider) {
    // The first non-null provider wins; later calls, and calls with a null argument, leave the
    // held value unchanged.
    while (!holder.compareAndSet(null, newProvider)) {
      if (holder.get() != null) {
        return;
      }
    }
  }
}
