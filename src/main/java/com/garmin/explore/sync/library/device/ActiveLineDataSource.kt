package com.garmin.explore.sync.library.device

import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.activeline.database.ActiveLineSettingsDao
import com.garmin.explore.activeline.database.ActiveLineSettingsEntity
import com.garmin.explore.activeline.database.RealtimePointDao
import com.garmin.explore.activeline.database.RealtimeTrackingPointEntity
import com.garmin.explore.activeline.database.UnitIdSyncActiveLines
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import app.device.UnitId
import app.library.entity.LineEntity
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import librarydata.LineDataStore
import java.util.Optional
import java.util.UUID

class ActiveLineDataSource(
    private val activeLinesDao: ActiveLineDao,
    private val realtimePointsDao: RealtimePointDao,
    private val lineDataStore: LineDataStore,
    private val activeLineSettingsDao: ActiveLineSettingsDao,
    private val collectionDao: CollectionLineStore
) {

    /**
     * These ids are the same for every device, so bearing points from all units share
     * navigationBearingId; replaceUnitLines therefore clears them whichever units it is given.
     */
    private val currentRecordingId: UUID = UUID.fromString("56228466-0000-0000-0000-000000000000")
    private val navigationBearingId: UUID = UUID.fromString("56228466-1111-0000-0000-000000000000")

    private val navigationLinesSubject = BehaviorSubject.create<UUID>()
    private val navigationLinesObservable: Observable<UUID> = navigationLinesSubject.hide()

    private val navigationLinesFlow = navigationLinesObservable.asFlow()

    private val syncStateSubject: BehaviorSubject<Map<UnitId, Boolean>> =
        BehaviorSubject.createDefault(emptyMap())

    private val syncStateObservable: Observable<Map<UnitId, Boolean>> = syncStateSubject.hide()

    /**
     * A device with no stored setting defaults to syncing active lines.
     */
    suspend fun getShouldSyncActiveLinesForDeviceSuspendable(deviceUnitId: UnitId?): Boolean =
        activeLineSettingsDao.getSyncActiveLines(deviceUnitId) ?: true

    @Suppress("UNCHECKED_CAST")
    fun getShouldSyncActiveLinesRx(): Flowable<Map<UnitId, Boolean>> =
        (activeLineSettingsDao.getAll() as Flowable<List<UnitIdSyncActiveLines>>).map {
            // If two rows share a unit id, toMap keeps the last one.
            it.map { it.getDeviceUnitId() to it.getSyncActiveLines() }.toMap()
        }

    fun setShouldSyncActiveLines(unitId: UnitId, shouldSyncActiveLines: Boolean) {
        activeLineSettingsDao.insert(ActiveLineSettingsEntity(unitId, shouldSyncActiveLines))
        // Turning sync off deletes that unit's realtime points and any line data not saved in a
        // collection. Turning it back on restores nothing.
        if (!shouldSyncActiveLines) {
            replaceUnitLines(listOf(unitId))
        }
    }

    fun setDeviceSyncState(syncComplete: Boolean, deviceUnitId: UnitId) {
        // The map is copied so a map already emitted to subscribers is never changed in place. The
        // subject starts with an empty map, so the fallback only covers a missing value.
        val newMap = syncStateSubject.value?.toMutableMap() ?: mutableMapOf()
        newMap[deviceUnitId] = syncComplete
        syncStateSubject.onNext(newMap)
    }

    fun addLocationToNavigationLines(deviceUnitId: UnitId?, navigationLines: List<UUID>, lastKnownLocation: LocationData) {
        val dbLocationData = lastKnownLocation.toDatabasePoint(deviceUnitId, navigationBearingId, currentRecordingId)
        // A location that cannot be converted is not stored, but the navigation lines below are
        // still notified.
        if (dbLocationData != null) {
            realtimePointsDao.insert(dbLocationData)
        }

        // Each id is emitted separately, so subscribers get one event per line rather than a list.
        navigationLines.forEach {
            navigationLinesSubject.onNext(it)
        }
    }

    fun addRecordedPoints(deviceUnitId: UnitId, points: List<LocationData>) {
        // Find the active recording line UUID for this device unit
        val lineUuid =
            activeLinesDao.findByOwnerAndType(
                ActiveLine.ActiveLineDevice.UnitDevice(deviceUnitId),
                ActiveLine.Type.CurrentRecording
            )?.lineUuid

        // With no current recording line for this unit, the points are dropped and nothing is
        // emitted.
        if (lineUuid != null) {
            // Map and persist geolocation samples to the relevant active line in the databse
            val trackPoints = mutableListOf<RealtimeTrackingPointEntity>()
            points.forEach {
                val dbLocationData = it.toDatabasePoint(deviceUnitId, lineUuid)
                if (dbLocationData != null)
                    trackPoints += dbLocationData
            }

            // If every sample fails to convert, an empty list is inserted and the line is still
            // notified.
            realtimePointsDao.insertAll(trackPoints)
            // One event per batch, not one per point.
            navigationLinesSubject.onNext(lineUuid)
        }
    }

    fun getBearingNavigationLines(): Observable<List<ActiveLine>> {
        return activeLinesDao.observeAllWithTypes()
            .map { allLines -> allLines.filter { it.type in ActiveLine.Type.bearingNavigationTypes } }
            // only emit when the set of line UUIDs changes
            .distinctUntilChanged { lines: List<ActiveLine> -> lines.map { it.lineUuid }.toSet() }
    }

    fun getNavigationLinesFlow(): Flow<UUID> {
        return navigationLinesFlow
    }

    fun getNavigationLinesObservable(): Observable<UUID> {
        return navigationLinesObservable
    }

    fun getActiveLinesFlow(): Flow<List<ActiveLine>> {
        return activeLinesDao.observeAll()
    }

    fun getActiveLinesObservable(): Observable<List<ActiveLine>> {
        return activeLinesDao.observeAllWithTypes()
    }

    fun replaceUnitLinesAsync(deviceUnitIds: List<UnitId>): Completable =
        Completable.fromCallable {
            replaceUnitLines(deviceUnitIds)
        }

    private fun replaceUnitLines(deviceUnitIds: List<UnitId>) {
        // This runs even when the unit list is empty.
        realtimePointsDao.deleteByLineUuid(navigationBearingId)

        val unitOwners = deviceUnitIds.map { ActiveLine.ActiveLineDevice.UnitDevice(it) }

        deviceUnitIds.forEach {
            realtimePointsDao.deleteByDeviceUnitId(it)
        }

        // All line types owned by these units are included, so recording and navigation lines are
        // cleared together.
        val linesToDelete = activeLinesDao.getByUuidsAndTypes(
            ActiveLine.Type.values().toList(),
            unitOwners
        )
        // Lines that the collection store returns for these ids keep their stored line data. Only
        // their realtime points are removed.
        val linesToKeep = runBlocking { collectionDao.getLinesByUuid(linesToDelete) }.map { it.uuid }

        linesToDelete.forEach {
            realtimePointsDao.deleteByLineUuid(it)

            if (!linesToKeep.contains(it)) {
                lineDataStore.removeLineData(it)
            }
        }
    }

    fun getLinesOfTypes(activeLineTypes: List<ActiveLine.Type>): Observable<List<ActiveLine>> =
        activeLinesDao.observeLinesOfTypes(activeLineTypes = activeLineTypes)

    fun getSyncStateObservable(): Observable<Map<UnitId, Boolean>> = syncStateObservable

    /**
     * Returns a line data proto for a given line [UUID].
     * This method assembles line data proto from the line data store.
     * It reads the realtime points from the database and appends them to the data store data.
     */
    fun getLineData(lineUuid: UUID): LibraryLineDataProto.LineData {
        // Get line data from line data store
        val lineData = lineDataStore.getLineData(lineUuid)
        // Get points from the database
        val points = realtimePointsDao.getByLineUuid(lineUuid)
        // Get activeLineType from the database
        val activeLineType = activeLinesDao.getByUuid(lineUuid)?.type

        // Append points from the database to the line data
        val appendedLineData = lineData.appendPointsOf(points)

        // If line is of type NavigationGoToBearing, we need to get the bearing line points from RealtimePointDao by UUID
        return if (activeLineType == ActiveLine.Type.NavigationGoToBearing) {
            // Bearing points are appended after the line's own points and flagged, so they stay
            // separate from the track.
            val bearingPoints = realtimePointsDao.getByLineUuid(navigationBearingId)
            appendedLineData.appendPointsOf(bearingPoints, isBearingNavigation = true)
        } else {
            appendedLineData
        }
    }

    /**
     * Returns a specific [LineEntity] model of the line [lineUuid].
     *
     * @return [LineEntity] the line entity of the [UUID].
     */
    fun getLineEntityModel(lineUuid: UUID): Observable<LineEntity?> =
        activeLinesDao.observeByLineUuid(lineUuid).filter { it.isPresent }.map { activeLine ->
            val fetchedLine = collectionDao.getLine(activeLine.get().lineUuid)
            // The stored line is used only if it describes this same line. Otherwise a
            // minimal entity is built: CurrentRecording maps to CURRENT_RECORDING, every other
            // type maps to NAVIGATION, and the active line's creation date is kept.
            if (fetchedLine?.uuid == lineUuid) {
                fetchedLine
            } else {
                LineEntity(
                    activeLine.get().lineUuid,
                    if (activeLine.get().type == ActiveLine.Type.CurrentRecording) LineType.CURRENT_RECORDING else LineType.NAVIGATION
                ).copy(creationDate = activeLine.get().editDate)
            }
        }

    /**
     * Returns a [Flow] containing a specific [LineEntity] model of the line [lineUuid].
     *
     * @return [Flow] containing the [LineEntity] model of the [UUID].
     */
    fun getLineEntityModelFlow(lineUuid: UUID): Flow<LineEntity?> =
        activeLinesDao.observeByUuid(lineUuid).filter { it.isPresent }.map { activeLine ->
            val fetchedLine = collectionDao.getLine(activeLine.get().lineUuid)
            // Same fallback rules as getLineEntityModel.
            if (fetchedLine?.uuid == lineUuid) {
                fetchedLine
            } else {
                LineEntity(
                    activeLine.get().lineUuid,
                    if (activeLine.get().type == ActiveLine.Type.CurrentRecording) LineType.CURRENT_RECORDING else LineType.NAVIGATION
                ).copy(creationDate = activeLine.get().editDate)
            }
        }

    fun getActiveLineObservable(lineUuid: UUID): Observable<Optional<ActiveLine>> =
        activeLinesDao.observeByLineUuid(lineUuid)

    /**
     * An empty result means no setting is stored, giving the same default of true as the suspend
     * variant.
     */
    @Suppress("UNCHECKED_CAST")
    fun getShouldSyncActiveLinesForDeviceRx(unitId: UnitId): Flowable<Boolean> =
        (activeLineSettingsDao.observeSyncActiveLines(unitId) as Flowable<List<Boolean>>)
            .map { it.firstOrNull() ?: true }
}
