package ui.accountdetails

/**
 * Suspends until the default collection rules are applied; shows no feedback.
 */
internal suspend fun DeveloperSettingsFragment.refreshCollectionRules() {
    collectionRulesHelper.applyDefaultRules()
}
