/*
 * Polls a web service for device location history and writes the results to local storage. Each
 * 10-second tick on the main thread launches fetchLatestLocations, which fetches a page for every
 * registered unit id. It then does three things with that page: it updates each unit's stats, it
 * advances the stored last timestamp, and it inserts track points. It keeps fetching while the
 * page is smaller than the reported total. The unit id list comes from a database flow collected
 * in init, and the fetchInProgress and polling flags keep fetches and polling loops from
 * overlapping.
 */
package location

import android.os.Handler
import android.os.Looper
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.account.network.alphaapi.AlphaDeviceLocationModel
import com.garmin.explore.account.network.alphaapi.AlphaDeviceLocationModel.AssetStatus
import com.garmin.explore.account.network.alphaapi.PagedResponseDTO
import com.garmin.explore.account.network.alphaapi.findLatestLocation
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import datastore.AlphaDataStore
import app.device.UnitId
import app.device.parseUnitId
import app.device.unitIdToString
import io.reactivex.disposables.CompositeDisposable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import logging.Logger2
import tracking.AssetTrackingPoint
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao
import tracking.TrackedDeviceLocationFactory
import app.tracking.TrackedDeviceStats
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager
import ui.map.MapSettingsRepository

/**
 * This class is in charge of fetching device locations from the web and saving them to local
 * storage.
 */
class WebDeviceLocationService(
    private val combinedExploreDeviceDatabaseRecordsManager: CombinedExploreDeviceDatabaseRecordsManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val alphaApiDevicesServiceFactory: AlphaApiDevicesService.Factory,
    private val trackedDeviceLocationDao: ServiceProvider,
    private val trackedDeviceDao: TrackedDeviceDao,
    private val alphaDataStore: AlphaDataStore,
) {

    /**
     * Runs on the main dispatcher, so the flow collector, the poll ticks and the fetches all touch
     * the mutable fields below on one thread.
     */
    private val scope = CoroutineScope(CoroutineName(WebDeviceLocationService::class.java.simpleName) + Dispatchers.Main)

    /**
     * Set by the first tick and cleared only by stopPolling, so startPolling can't start a second
     * loop.
     */
    private var polling = false
    /**
     * Set for the whole fetch, including its follow-up pages. Ticks that arrive while a fetch is
     * suspended on the network launch a coroutine that does nothing.
     */
    private var fetchInProgress = false
    private val pendingUpdates = CompositeDisposable()
    /**
     * Replaced as a whole on each database emission and read at the start of every fetch.
     */
    private var unitIds: List<RegisteredDevice> = emptyList()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Formats and parses in UTC with a literal Z, so a Date at epoch 0 becomes
     * "1970-01-01T00:00:00.000Z" and that string parses back to the same instant.
     */
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * distinctUntilChanged skips emissions equal to the previous list, so unitIds is only rebuilt
     * when the records actually change.
     */
    init {
        scope.launch {
            combinedExploreDeviceDatabaseRecordsManager.combinedDeviceModelsList
                .asFlow()
                .distinctUntilChanged()
                .collect { records ->
                    unitIds = records.map {
                        it.exploreRegistered
                    }
                }
        }
    }

    /**
     * A null model, or a model whose fields are null, gives stats with those fields null. The
     * asset state is mapped only when dogStatus is present.
     */
    private fun toLocationRecord(deviceLocationDTO: AlphaDeviceLocationModel?): TrackedDeviceStats {
        val batteryLevel = deviceLocationDTO?.battery
        val gpsStrength = deviceLocationDTO?.gpsQuality
        val lteStrength = deviceLocationDTO?.lteQuality
        val assetState = deviceLocationDTO?.dogStatus?.let { toAssetState(it) }
        return TrackedDeviceStats(
            assetStatus = assetState,
            battery = batteryLevel,
            gpsBars = gpsStrength,
            lteBars = lteStrength
        )
    }

    /**
     * This run is executed on the main thread every 10 seconds.
     */
    private val pollRunnable = object : Runnable {
        // Reschedules itself after launching the fetch, so ticks keep coming whether or not the
        // fetch succeeds.
        override fun run() {
            polling = true
            scope.launch {
                if (!fetchInProgress) {
                    fetchLatestLocations()
                }
            }
            // The same runnable instance is posted each time, which is what lets stopPolling
            // remove it with removeCallbacks.
            handler.postDelayed(this, 10 * 1000)
        }
    }

    // Derives the one-byte device identifier from a unit id.
    private fun toDeviceIdentifier(identifier: Int): Int = (identifier % 254) + 1

    /**
     * The order matters. Stats and timestamp are updated before insertion, and the timestamp must
     * be saved before the recursive call because that call reads it back as the query time.
     */
    private suspend fun fetchLatestLocations() {
        fetchInProgress = true
        try {
            // An empty unit list is still sent as a request.
            val unitIdList = unitIds.map { it.unitId.unitIdToString() }
            getDeviceLocationsFromAPI(unitIdList)?.let {
                updateTrackedDeviceDetailsFromPositions(it.content)
                updateTimestampFromPostions(it.content)
                insertPositions(it.content)
                // A page smaller than totalElements means more remain, so fetch again. The next
                // request re-reads the stored last timestamp, which updateTimestampFromPostions
                // has just offered to saveIfMostRecent.
                if (it.content.size < it.pageMetadata.totalElements) {
                    fetchLatestLocations()
                }
            }
        } finally {
            // Cleared in finally so that a throwing step doesn't stop later ticks from fetching.
            fetchInProgress = false
        }
    }

    /**
     * Returns null on any failure, which makes fetchLatestLocations skip every update for that
     * tick. Callers never pass fromTime, so it stays 0.
     */
    private suspend fun getDeviceLocationsFromAPI(
        unitIdList: List<String>,
        fromTime: Long = 0,
    ): PagedResponseDTO<AlphaDeviceLocationModel>? {
        val clientId = oAuthClientIdDataStore.clientId
        val apiDevices = alphaApiDevicesServiceFactory.createCachedSuspending()

        // The stored last timestamp is sent as the formatted time bound, so each request starts
        // where the previous saved timestamp left off.
        val timestamp = alphaDataStore.readTrackedDeviceLocationsLastTimestamp()
        return try {
            val response = apiDevices.getHistoricalLocationsOfDevices(
                clientId,
                unitIdList,
                fromTime,
                dateFormat.format(timestamp)
            )

            // getOrThrow turns a failed result into an exception, which the catch below logs and
            // maps to null.
            response.getOrThrow()
        } catch (ex: Exception) {
            Logger2.error("Failed to fetch historical device locations", ex)
            null
        }
    }

    private suspend fun insertPositions(positions: Collection<AlphaDeviceLocationModel>) {
        // Unit ids that can't be parsed are dropped, and duplicates are removed, so the DAO is
        // queried once per unit.
        val unitIDs = positions.mapNotNull { UnitId.parseUnitId(it.unitId) }.distinct()
        val devices = trackedDeviceDao.findForUnitIds(unitIDs)

        // Each point is stored under its own unit's device; points of units that aren't stored,
        // or whose time can't be read, are left out.
        val trackPoints = positions.mapNotNull { position ->
            toTrackPoint(position)?.let { point ->
                TrackedDeviceLocationFactory.create(point, devices.firstOrNull { it.unitId == point.unitId })
            }
        }
        // All points from the page are inserted in one call.
        trackedDeviceLocationDao.insert(
            trackPoints.toTypedArray()
        )
    }

    private fun parseTimestamp(device: AlphaDeviceLocationModel) = parseTimestamp(device.timestamp)

    /**
     * A timestamp that doesn't match dateFormat is logged and yields null, so callers skip that
     * location instead of failing.
     */
    private fun parseTimestamp(timestamp: String): Date? = try {
        dateFormat.parse(timestamp)
    } catch (ex: ParseException) {
        Logger2.info("Failed to parse $timestamp")
        null
    }

    /**
     * The first run executes synchronously on the caller's thread and then reschedules itself
     * through the handler.
     */
    fun startPolling() {
        if (polling) {
            Logger2.info("Already polling for device locations")
        } else {
            pollRunnable.run()
        }
    }

    /**
     * Only removes future ticks. A fetch already launched in scope keeps running, because the
     * scope is not cancelled here.
     */
    fun stopPolling() {
        handler.removeCallbacks(pollRunnable)
        polling = false
        pendingUpdates.clear()
    }

    /**
     * Values outside the five listed ones fall to UNKNOWN.
     */
    private fun toAssetState(assetStatus: AssetStatus) = when (assetStatus) {
        AssetStatus.SITTING -> ExploreLibrarySyncService.AssetState.SITTING
        AssetStatus.MOVING -> ExploreLibrarySyncService.AssetState.MOVING
        AssetStatus.POINTED -> ExploreLibrarySyncService.AssetState.POINTED
        AssetStatus.TREED -> ExploreLibrarySyncService.AssetState.TREED
        AssetStatus.UNKNOWN -> ExploreLibrarySyncService.AssetState.UNKNOWN
        else -> ExploreLibrarySyncService.AssetState.UNKNOWN
    }

    /**
     * deviceId comes from toDeviceIdentifier, e.g. unit 300 gives 300 % 254 + 1 = 47. The unit id
     * is unsigned, so every id lands in 1..254, which fits a UByte.
     */
    private fun toTrackPoint(model: AlphaDeviceLocationModel): AssetTrackingPoint? {
        // A location with an unreadable timestamp or unit id produces no point.
        val timestamp = parseTimestamp(model) ?: return null
        val unitId = UnitId.parseUnitId(model.unitId) ?: return null
        // The server timestamp falls back to the device timestamp when it is missing from the
        // format or can't be parsed.
        return AssetTrackingPoint(
            unitId = unitId,
            deviceId = toDeviceIdentifier((unitId.value % 254u).toInt()).toUByte(),
            assetState = toAssetState(model.dogStatus),
            latitude = model.location.latitude,
            longitude = model.location.longitude,
            timestamp = timestamp,
            serverTimestamp = parseTimestamp(model.serverReceivedTs) ?: timestamp,
            heading = model.directionDeg,
            batteryLevel = model.battery,
            gpsStrength = model.gpsQuality,
            lteStrength = model.lteQuality,
        )
    }

    /**
     * An empty page saves the current time. A non-empty page saves the time of the location picked
     * by findLatestLocation, and returns without saving if that time can't be parsed.
     */
    private suspend fun updateTimestampFromPostions(locations: Collection<AlphaDeviceLocationModel>) {
        val timestamp = when {
            locations.isEmpty() -> Date()
            else -> {
                val mostRecentDevice = locations.findLatestLocation()
                if (mostRecentDevice == null) {
                    Logger2.info("Unable to update most recent timestamp due to empty collection")
                    return
                }
                parseTimestamp(mostRecentDevice) ?: return
            }
        }
        alphaDataStore.saveIfMostRecent(timestamp)
        // Publishes Date.toString(), not the dateFormat string.
        mapSettingsRepository.timestampLastReceivedDeviceLocationConsumer.accept(timestamp.toString())
    }

    /**
     * Grouping by the raw unit id string means each unit's stats are written once per page, taken
     * from its latest location. Groups whose id doesn't parse are skipped.
     */
    private suspend fun updateTrackedDeviceDetailsFromPositions(positions: Collection<AlphaDeviceLocationModel>) {
        positions.groupBy { it.unitId }.forEach { (unitId, locations) ->
            val deviceUnitId = UnitId.parseUnitId(unitId)
            if (deviceUnitId != null) {
                // If this is null, toLocationRecord writes stats with every field null.
                val mostRecentDevice: AlphaDeviceLocationModel? = locations.findLatestLocation()
                trackedDeviceDao.updateTrackedDeviceByUnitIdWithLocationStats(
                    unitId = deviceUnitId,
                    stats = toLocationRecord(mostRecentDevice)
                )
            }
        }
    }

    companion object
}
