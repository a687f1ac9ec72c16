package ui.accountdetails

/**
 * Applies the test collection's stored rules, using the same helper as refreshCollectionRules.
 */
internal suspend fun DeveloperSettingsFragment.refreshWaypointRules() {
    collectionRulesHelper.applyCollectionRulesTest()
}
