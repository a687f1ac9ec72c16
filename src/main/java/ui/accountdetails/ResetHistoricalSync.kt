/*
 * Suspends until the collection group repository's resetSync returns, and shows no feedback.
 */
package ui.accountdetails

internal suspend fun DeveloperSettingsFragment.resetHistoricalSync() {
    collectionGroupRepository.resetSync()
}
