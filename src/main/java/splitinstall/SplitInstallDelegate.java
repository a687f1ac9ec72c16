/*
 * Routes every SplitInstallApi call to one of two implementations. current() chooses between them
 * again on each call, so a change in the check source takes effect from the next call onwards.
 */
package splitinstall;

import java.util.List;
import java.util.Set;

import app.executor.ContactImportEvent;
import core.PartHistory;

public final class SplitInstallDelegate implements SplitInstallApi {
    public final PartHistory primary;
    public final PartHistory fallback;
    public final PartHistory emulatedCheck;

    public SplitInstallDelegate(PartHistory primary, PartHistory fallback, PartHistory emulatedCheck) {
        this.primary = primary;
        this.fallback = fallback;
        this.emulatedCheck = emulatedCheck;
    }

    @Override
    public final ContactImportEvent startInstall(SplitInstallRequest splitInstallRequest) {
        return this.current().startInstall(splitInstallRequest);
    }

    @Override
    public final ContactImportEvent deferredUninstall(List list) {
        return this.current().deferredUninstall(list);
    }

    @Override
    public final ContactImportEvent getSessionStates() {
        return this.current().getSessionStates();
    }

    @Override
    public final void registerListener(SplitInstallListener splitInstallListener) {
        this.current().registerListener(splitInstallListener);
    }

    @Override
    public final void unregisterListener(SplitInstallListener splitInstallListener) {
        this.current().unregisterListener(splitInstallListener);
    }

    @Override
    public final Set getInstalledModules() {
        return this.current().getInstalledModules();
    }

    /**
     * Any non-null value from the check source selects the fallback; otherwise the primary is
     * used. In SplitComponent the check is the local testing directory File. A "local_testing_dir"
     * metadata entry therefore sends calls to the WaypointDetailsClick manager instead of
     * SplitInstallBackend.
     */
    public final SplitInstallApi current() {
        if (this.emulatedCheck.get() != null) {
            return (SplitInstallApi) this.fallback.get();
        }
        return (SplitInstallApi) this.primary.get();
    }
}
