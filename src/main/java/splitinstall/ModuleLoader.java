package splitinstall;

import java.util.List;

/**
 * Loads a list of modules and reports progress and results to a SplitInstallStateListener.
 */
public interface ModuleLoader {
  void loadModules(List list, SplitInstallStateListener splitInstallStateListener);
}
