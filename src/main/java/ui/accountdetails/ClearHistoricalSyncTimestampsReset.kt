package ui.accountdetails

/**
 * Suspend action whose only step is resetLastHistoricalSync on the fragment's repository.
 */
internal class ClearHistoricalSyncTimestampsReset(private val fragment: DeveloperSettingsFragment) :
    suspend () -> Unit {

    override suspend fun invoke() {
        fragment.collectionGroupRepository.resetLastHistoricalSync()
    }
}
