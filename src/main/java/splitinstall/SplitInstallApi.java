package splitinstall;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import java.util.List;
import java.util.Set;

/**
 * Defines operations to install and uninstall modules, read session states and installed modules,
 * and register state listeners. SplitInstallBackend implements them directly, and
 * SplitInstallDelegate forwards each call to whichever implementation it currently selects.
 */
public interface SplitInstallApi {
  Task<Integer> startInstall(SplitInstallRequest splitInstallRequest);

  Task<Void> deferredUninstall(List<String> list);

  Task<List<SplitInstallSessionState>> getSessionStates();

  void registerListener(SplitInstallStateUpdatedListener splitInstallListener);

  void unregisterListener(SplitInstallStateUpdatedListener splitInstallListener);

  Set<String> getInstalledModules();
}
