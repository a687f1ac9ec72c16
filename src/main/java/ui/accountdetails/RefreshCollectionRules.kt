package ui.accountdetails

/**
 * Suspends until the test collection with its rules is created; shows no feedback.
 */
internal suspend fun DeveloperSettingsFragment.refreshCollectionRules() {
    collectionRulesHelper.createCollectionWithRules()
}
