/*
 * Static setters give a MapShareFragment its MapShareStore, kept as viewModel, and its web map
 * share scheduler, each through one unchecked assignment.
 */
package ui.accountdetails;

public abstract class MapShareFragmentInjector {
    public static void injectSessionState(MapShareFragment mapShareFragment, MapShareStore mapShareStore) {
        mapShareFragment.viewModel = mapShareStore;
    }

    public static void injectWebMapShareListener(MapShareFragment mapShareFragment, WebMapShareWorker.WebMapShareScheduler webMapShareScheduler) {
        mapShareFragment.scheduler = webMapShareScheduler;
    }
}
