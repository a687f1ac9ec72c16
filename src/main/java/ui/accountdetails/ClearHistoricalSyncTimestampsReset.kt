package ui.accountdetails

/**
 * Suspend action whose only step is the repository's reset of every device's historical sync.
 */
internal class ClearHistoricalSyncTimestampsReset(private val fragment: DeveloperSettingsFragment) :
    suspend () -> Unit {

    override suspend fun invoke() {
        fragment.collectionGroupRepository.getLastSync()
    }
}
