package ui.accountdetails

/**
 * Suspends until measureCollections returns; nothing is shown to the user here.
 */
internal suspend fun DeveloperSettingsFragment.runMapSnapshotGeneratorTest() {
    mapSnapshotTester.measureCollections()
}
