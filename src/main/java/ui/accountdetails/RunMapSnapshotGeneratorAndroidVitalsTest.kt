/*
 * Suspends until the Android vitals snapshot tester's measure returns, and shows nothing.
 */
package ui.accountdetails

internal suspend fun DeveloperSettingsFragment.runMapSnapshotGeneratorAndroidVitalsTest() {
    mapSnapshotAndroidVitalsTester.measure()
}
