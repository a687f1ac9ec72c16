package ui.accountdetails

/**
 * Suspends until measure returns; nothing is shown to the user here.
 */
internal suspend fun DeveloperSettingsFragment.runMapSnapshotGeneratorTest() {
    mapSnapshotTester.measure()
}
