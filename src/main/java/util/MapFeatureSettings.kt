/*
 * Persists three settings (reduce sync chatter, historical activity sync and map environment) in
 * RxSharedPreferences. It exposes them as read/write properties, and the two sync settings also as
 * observables. As a LibraryEventSink, it derives every tester flag from the active account's MB
 * tester role. Historical sync additionally requires the stored setting to be on. Deleting the
 * preferences makes later reads fall back to the defaults in the companion.
 */
package util

import com.garmin.android.library.mobileauth.AuthenticationHelper
import featureflags.LibraryEventSink
import io.reactivex.Completable
import com.f2prateek.rx.preferences2.RxSharedPreferences
import ui.accountdetails.MapEnvironment
import ui.settings.EnumPreferenceAdapter

class MapFeatureSettings(rxSharedPreferences: RxSharedPreferences) : LibraryEventSink {
    private val reduceSyncChatterPreference = rxSharedPreferences.getBoolean(
        KEY_REDUCE_SYNC_CHATTER,
        DEFAULT_REDUCE_SYNC_CHATTER
    )

    private val syncHistoricalActivitiesPreference = rxSharedPreferences.getBoolean(
        KEY_SYNC_HISTORICAL_ACTIVITIES,
        DEFAULT_SYNC_HISTORICAL_ACTIVITIES
    )

    /**
     * The adapter receives the default and the full MapEnvironment value array, so it can map the
     * stored value back to an enum constant.
     */
    private val mapEnvironmentPreference = rxSharedPreferences.getObject(
        KEY_MAP_ENVIRONMENT,
        DEFAULT_MAP_ENVIRONMENT,
        EnumPreferenceAdapter(DEFAULT_MAP_ENVIRONMENT, MapEnvironment.values())
    )

    /**
     * These observables emit the current value on subscribe and then each later change of the
     * preference.
     */
    val syncHistoricalActivitiesChanges =
        syncHistoricalActivitiesPreference.asObservable()
    val reduceSyncChatterChanges =
        reduceSyncChatterPreference.asObservable()

    /**
     * With no active account, or no connectData, the elvis operator makes this false.
     */
    val isMbTester: Boolean
        get() = AuthenticationHelper.getActiveAccount()?.connectData?.userHasMBTesterRole
            ?: false
    /**
     * Both conditions must hold: a tester who has historical sync switched off still gets false.
     */
    override val isHistoricalSyncAllowed: Boolean
        get() = isMbTester && syncHistoricalActivities

    /**
     * The beta, map beta and map tester flags all mirror the same role check.
     */
    override val isBetaTester: Boolean
        get() = isMbTester

    override val isMapBetaTester: Boolean
        get() = isMbTester

    override val isMapTester: Boolean
        get() = isMbTester

    override val isReduceSyncChatter: Boolean
        get() = reduceSyncChatter

    fun hasMbTesterRole(): Boolean = isMbTester

    val mapEnvironmentValue: MapEnvironment
        get() = mapEnvironment

    var syncHistoricalActivities: Boolean
        get() = syncHistoricalActivitiesPreference.get()
        set(syncHistoricalActivities) {
            syncHistoricalActivitiesPreference.set(syncHistoricalActivities)
        }

    var reduceSyncChatter: Boolean
        get() = reduceSyncChatterPreference.get()
        set(reduceSyncChatter) {
            reduceSyncChatterPreference.set(reduceSyncChatter)
        }

    var mapEnvironment: MapEnvironment
        get() = mapEnvironmentPreference.get()
        set(mapEnvironment) {
            mapEnvironmentPreference.set(mapEnvironment)
        }

    fun updateMapEnvironment(environment: MapEnvironment) {
        mapEnvironment = environment
    }

    fun updateReduceSyncChatter(reduceSyncChatter: Boolean) {
        this.reduceSyncChatter = reduceSyncChatter
    }

    /**
     * Deletion runs on subscribe; afterwards the getters return false, true and OFF.
     */
    fun clearAllAsync(): Completable {
        return Completable.fromCallable {
            reduceSyncChatterPreference.delete()
            syncHistoricalActivitiesPreference.delete()
            mapEnvironmentPreference.delete()
        }
    }

    companion object {
        private const val KEY_SYNC_HISTORICAL_ACTIVITIES = "sync_historical_activities"
        private const val KEY_REDUCE_SYNC_CHATTER = "reduce_sync_chatter"
        private const val KEY_MAP_ENVIRONMENT = "map_environment"
        private const val DEFAULT_SYNC_HISTORICAL_ACTIVITIES = false
        private const val DEFAULT_REDUCE_SYNC_CHATTER = true
        val DEFAULT_MAP_ENVIRONMENT = MapEnvironment.OFF
    }
}
