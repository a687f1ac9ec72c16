/*
 * Does database housekeeping for paired devices: it registers a unit and deletes its active-line
 * settings, checks the unit's active collection, and purges removed collection entries older than
 * a cutoff. The cutoff is now minus 30 days, or now minus 5 minutes when the app setting that
 * overrides delete expiration is on. The methods come in blocking, Rx and suspend forms and share
 * no state beyond the injected DAOs.
 */
package sync.device

import com.garmin.explore.activeline.database.ActiveLineSettingsDao
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate
import com.garmin.explore.library.datastore.CollectionLineStore
import app.device.UnitId
import io.reactivex.Completable
import app.library.entity.CollectionDao
import app.library.entity.ExploreSyncDao
import app.settings.AppSettings
import java.util.Date
import java.util.concurrent.TimeUnit

class ExploreCollectionDatabaseDelegate(
    private val deviceDao: ExploreSyncDao,
    private val collectionListDao: CollectionDao,
    private val collectionDao: CollectionLineStore,
    private val appSettingsRepository: AppSettings,
    private val actveLinesSettingsDao: ActiveLineSettingsDao
) : CollectionDatabaseDelegate {

    override fun onPairingStarted(unitId: UnitId) {
        deviceDao.register(unitId)
        actveLinesSettingsDao.deleteByDeviceUnitId(unitId)
    }

    override suspend fun deleteDeviceSuspended(unitId: UnitId) {
        deviceDao.registerSuspend(unitId)
        actveLinesSettingsDao.deleteByDeviceUnitId(unitId)
    }

    override fun getPairingEvents(): Completable {
        // Example: with the override off, limit is 2,592,000,000 ms, so entries removed more than
        // 30 days before now are cleared.
        val limit = if (appSettingsRepository.overrideDeletesExpiration) TimeUnit.MINUTES.toMillis(5L) else TimeUnit.DAYS.toMillis(30L)
        val cutoffDateMilli = Date().time - limit

        // The clear result is turned into a flowable and wrapped, so the Completable completes
        // when that publisher completes and ignores any items it emits.
        return Completable.fromPublisher(collectionDao.clearRemovedUpTo(cutoffDateMilli).toFlowable<Any>())
    }

    override suspend fun checkForActiveCollection(unitId: UnitId): Boolean {
        val activeUnitId = collectionListDao.loadActiveCollectionUuid(unitId)

        // When the unit has no active collection uuid, its stored active-collection state is
        // cleared before the collections are counted.
        if (activeUnitId == null) {
            collectionListDao.clearActiveCollection(unitId)
        }

        val collections = collectionDao.getCollectionsSuspend()

        // This is true only when no active collection is set and more than one collection exists;
        // zero or one collection gives false.
        return activeUnitId == null && collections.size > 1
    }

    override suspend fun clearPairings() {
        // Uses the same cutoff rule as getPairingEvents but applies it to removed tags.
        val limit = if (appSettingsRepository.overrideDeletesExpiration) TimeUnit.MINUTES.toMillis(5L) else TimeUnit.DAYS.toMillis(30L)
        val cutoffDateMilli = Date().time - limit

        collectionDao.clearRemovedTagsSuspend(cutoffDateMilli)
    }
}
