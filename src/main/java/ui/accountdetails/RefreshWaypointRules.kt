package ui.accountdetails

/**
 * Waypoint counterpart of refreshCollectionRules, using the same helper.
 */
internal suspend fun DeveloperSettingsFragment.refreshWaypointRules() {
    collectionRulesHelper.applyDefaultWaypointRules()
}
