package splitinstall;

import app.executor.ContactImportEvent;

import java.util.List;
import java.util.Set;

/**
 * Covers install, deferred uninstall, session queries and listener registration for modules.
 */
public interface SplitInstallApi {
  ContactImportEvent startInstall(SplitInstallRequest splitInstallRequest);

  ContactImportEvent deferredUninstall(List list);

  ContactImportEvent getSessionStates();

  void registerListener(SplitInstallListener splitInstallListener);

  void unregisterListener(SplitInstallListener splitInstallListener);

  Set getInstalledModules();
}
