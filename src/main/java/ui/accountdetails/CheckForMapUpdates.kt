/*
 * Suspend action asking the fragment's map download manager to check for map updates.
 */
package ui.accountdetails

internal class CheckForMapUpdates(private val fragment: DeveloperSettingsFragment) :
    suspend () -> Unit {

    override suspend fun invoke() {
        fragment.mapDownloadManager.checkForMapUpdatesSuspendable()
    }
}
