package featureflags

/**
 * The tester and sync feature flags of the signed-in account, read where the app decides whether
 * a tester-only feature or sync behaviour is on.
 */
interface LibraryEventSink {
    val isHistoricalSyncAllowed: Boolean
    val isBetaTester: Boolean
    val isMapBetaTester: Boolean
    val isMapTester: Boolean
    val isReduceSyncChatter: Boolean
}
