/*
 * Stores a set of module names in the "playcore_split_install_internal" SharedPreferences file
 * under "modules_to_uninstall_if_emulated". SplitInstallBackend reads this set and prunes it when
 * modules are requested again. Every method synchronizes on the class object, so all instances
 * share one lock.
 */
package splitinstall;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class SplitInstallStore {
  public final Context context;

  public SplitInstallStore(Context context) {
    this.context = context;
  }

  public final Set getModulesToUninstall() {
    Set stringSet;
    synchronized (SplitInstallStore.class) {
      try {
        // A missing key gives the supplied empty set, and any exception while reading also yields
        // an empty set, so callers never receive null.
        stringSet = prefs().getStringSet("modules_to_uninstall_if_emulated", new HashSet<>());
        if (stringSet == null) {
          stringSet = new HashSet<>();
        }
      } catch (Exception e) {
        return new HashSet<>();
      }
    }
    return stringSet;
  }

  public final void clearModulesToUninstall() {
    synchronized (SplitInstallStore.class) {
      // apply() writes asynchronously; the emptied set is visible to later reads through the same
      // preferences right away.
      prefs().edit().putStringSet(
          "modules_to_uninstall_if_emulated",
          new HashSet<>()
      ).apply();
    }
  }

  public final void removeInstalledModules(Collection collection) {
    Set<String> clearModulesToUninstall;
    synchronized (SplitInstallStore.class) {
      // The nested synchronized call in getModulesToUninstall is allowed because Java monitors are
      // reentrant.
      Collection<String> modulesToUninstall = getModulesToUninstall();
      clearModulesToUninstall = new HashSet<>();
      boolean changed = false;
      // For example, a stored {a, b} with collection [a] writes {b}, while collection [c] leaves
      // the preferences untouched because nothing changed.
      for (String str : modulesToUninstall) {
        if (collection.contains(str)) {
          changed = true;
        } else {
          // A new set is built rather than editing the one the preferences returned.
          clearModulesToUninstall.add(str);
        }
      }
      if (changed) {
        try {
          prefs().edit().putStringSet(
              "modules_to_uninstall_if_emulated",
              clearModulesToUninstall
          ).apply();
        } catch (Exception e) {}
      }
    }
  }

  public final SharedPreferences prefs() {
    return this.context.getSharedPreferences("playcore_split_install_internal", 0);
  }
}
