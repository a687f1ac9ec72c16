/*
 * A remote task that asks the split-install service to install modules and languages together. It
 * sends one combined bundle list and routes results to the callback through ContactImportEffect.
 */
package splitinstall;

import android.os.RemoteException;

import java.util.Collection;
import java.util.List;

import app.executor.DistanceFormatter;
import core.CoroutineScope;
import core.InstallToken;
import core.RemoteTask;

public final class StartInstallTask extends RemoteTask {

  public final InstallToken token;
  public final Collection moduleNames;
  public final Collection languages;
  public final CollectionsModel backend;
  public final DistanceFormatter callback;

  public StartInstallTask(CollectionsModel backend, DistanceFormatter taskSource, Collection moduleNames, Collection languages, InstallToken token, DistanceFormatter callback) {
    super(taskSource);
    this.backend    = backend;
    this.moduleNames = moduleNames;
    this.languages   = languages;
    this.token       = token;
    this.callback    = callback;
  }

  @Override
  public final void run() {
    // Module bundles come first and language bundles are appended to the same list, so
    // moduleBundles must return a list that can be modified.
    List list = CollectionsModel.moduleBundles(this.moduleNames);
    list.addAll(CollectionsModel.languageBundles(this.languages));
    try {
      // Stage 2 is set before the options bundle is built from the token.
      this.token.setStage(2);
      ((CoroutineScope) backend.connection.getService()).startInstall(
              CollectionsModel.packageNameOf(
                      backend),
              list,
              CollectionsModel.optionsBundle(
                      token),
              new ContactImportEffect(
                      backend,
                      callback));
    } catch (RemoteException e) {
      // On RemoteException the failure is logged with the modules and languages, and the callback
      // receives a RuntimeException that wraps it.
      CollectionsModel.logger().error(
              e,
              "startInstall(%s,%s)",
              this.moduleNames,
              this.languages);
      this.callback.setException(
              new RuntimeException(
                      e));
    }
  }
}
