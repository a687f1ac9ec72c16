package splitinstall;

import listeners.ExploreSyncService;

/**
 * Listener type passed to registerListener, extending ExploreSyncService without adding members.
 */
public interface SplitInstallListener extends ExploreSyncService {
}
