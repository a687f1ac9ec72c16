/*
 * A remote task that asks the split-install service to defer installation of a list of modules and
 * reports the outcome to a callback.
 */
package splitinstall;

import android.os.RemoteException;

import java.util.List;

import app.executor.DistanceFormatter;
import core.CoroutineScope;
import core.RemoteTask;

public final class DeferredInstallTask extends RemoteTask {

  public final CollectionsModel backend;
  public final DistanceFormatter callback;
  public final List moduleNames;

  public DeferredInstallTask(CollectionsModel backend, DistanceFormatter taskSource, List moduleNames, DistanceFormatter callback) {
    super(taskSource);
    this.backend     = backend;
    this.moduleNames = moduleNames;
    this.callback    = callback;
  }

  @Override
  public final void run() {
    // The service comes from the backend's connection. It receives the package name, one bundle
    // per module, the default options, and a CollectionDetailsViewModel tied to the backend and
    // callback.
    try {
      ((CoroutineScope) this.backend.connection.getService()).deferredInstall(
              CollectionsModel.packageNameOf(
                      this.backend),
              CollectionsModel.moduleBundles(this.moduleNames),
              CollectionsModel.defaultOptions(),
              new CollectionDetailsViewModel(
                      this.backend,
                      this.callback));
    } catch (RemoteException e) {
      // A RemoteException is logged together with the module list and then handed to the callback
      // wrapped in a RuntimeException.
      CollectionsModel.logger().error(e, "deferredInstall(%s)", this.moduleNames);
      this.callback.setException(
              new RuntimeException(
                      e));
    }
  }
}
