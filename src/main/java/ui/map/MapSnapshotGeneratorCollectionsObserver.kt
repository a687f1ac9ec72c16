package ui.map

import android.content.Context
import com.synenex.map_snapshots_database.CoordinateSystem
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao
import com.synenex.map_snapshots_database.MapSnapshotCollectionEntity
import com.synenex.map_snapshots_database.SnapshotType
import com.synenex.map_snapshots_database.isDirty
import geomath.GeoCoordinateSystem
import kotlin.coroutines.CoroutineContext
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import ui.collection.collectionitems.CollectionItemProvider
import util.SnapshotFileCleaner
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Manages map snapshot operations for collections.
 *
 * @property mapSnapshotGenerator The MapSnapshotGenerator instance used for generating snapshots.
 * @property requestsFlow The StateFlow that holds the map of UUIDs and their corresponding snapshot types.
 * @property mapSnapshotCollectionDao The MapSnapshotCollectionDao instance used for accessing collection data.
 * @property collectionItemProvider The CollectionItemProvider instance used for retrieving collection items.
 */
class MapSnapshotGeneratorCollectionsObserver internal constructor(
    private val mapSnapshotGenerator: MapSnapshotGenerator,
    private val mapSnapshotCollectionDao: MapSnapshotCollectionDao,
    private val collectionItemProvider: CollectionItemProvider,

    private val context: Context
) : CoroutineScope {
    /**
     * The coroutine context for this class.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The coroutine dispatcher for this class.
     */
    private lateinit var dispatcher: ExecutorCoroutineDispatcher

    /**
     * The job for this class.
     */
    private val job = SupervisorJob()

    /**
     * The StateFlow that holds the map of UUIDs and their corresponding snapshot types.
     */
    private val requestsFlow = MutableStateFlow<Map<UUID, SnapshotType>>(emptyMap())

    /**
     * The ConcurrentHashMap that holds the map of UUIDs and their corresponding snapshot types.
     */
    private val processingRequests = ConcurrentHashMap<UUID, SnapshotType>()

    /**
     * Clears the list of viewed items.
     */
    suspend fun clearViewedItemsList() {
        // The dispatcher is set in onViewCreated, so calling this earlier throws
        // UninitializedPropertyAccessException.
        withContext(dispatcher) { requestsFlow.emit(emptyMap()) }
    }

    /**
     * Enqueues map snapshot requests for the given UUIDs and snapshot type.
     *
     * @param uuids The list of UUIDs to enqueue.
     * @param snapshotType The snapshot type to enqueue.
     */
    suspend fun enqueueMapSnapshotsRequests(uuids: List<UUID>, snapshotType: SnapshotType) {
        // Running on the single snapshot thread keeps this read-modify-write of requestsFlow.value
        // from losing entries to a concurrent enqueue. A uuid already queued takes the new
        // snapshotType.
        withContext(dispatcher) {
            requestsFlow.emit(requestsFlow.value + uuids.associateWith { snapshotType })
        }
    }

    /**
     * Returns a flow of combined map snapshot operations.
     */
    private fun combinedOperationsFlow(): Flow<List<MapSnapshotRequest>> {
        // If processing falls behind, only the latest operation list is kept.
        return merge(getNewMapSnapshotsOperations(), getUpdateSnapshotsOperations()).conflate()
    }

    /**
     * Returns a flow of map snapshots from the database.
     */
    private fun getMapSnapshotsFromDbFlow(): Flow<Map<UUID, Boolean>> =
        mapSnapshotCollectionDao.observeAll().map { entityList ->
            entityList.map { it.uuid to it.isDirty() }.toMap()
        }

    /**
     * Returns a flow of new map snapshot operations.
     */
    private fun getNewMapSnapshotsOperations(): Flow<List<MapSnapshotRequest>> {
        // Each new request map cancels the previous database observation and starts one for the
        // current requests.
        return requestsFlow.flatMapLatest { currentRequests ->
            mapSnapshotCollectionDao.observeAll().map { entityList ->
                entityList.map {
                    it.uuid
                }.toSet()
            }.conflate().map { dbUuids ->
                currentRequests.mapNotNull { (uuid, type) ->
                    if (uuid !in dbUuids) {
                        // Clearing the mark lets processMapSnapshotRequest accept this uuid again.
                        processingRequests.remove(uuid)
                        MapSnapshotRequest.GenerateNewSnapshot(uuid, type)
                    } else null
                }
            }
        }.onStart { emit(emptyList()) }
    }

    /**
     * Returns a flow of update map snapshot operations.
     */
    private fun getUpdateSnapshotsOperations(): Flow<List<MapSnapshotRequest>> {
        return requestsFlow.flatMapLatest { currentRequests ->
            getMapSnapshotsFromDbFlow().map { dbRecords ->
                currentRequests.mapNotNull { (uuid, type) ->
                    if (dbRecords[uuid] == true) {
                        processingRequests.remove(uuid)
                        MapSnapshotRequest.UpdateSnapshot(uuid, type)
                    } else null
                }
            }
        }.onStart { emit(emptyList()) }
    }

    /**
     * Destroys the map snapshot generator collections observer.
     */
    fun destroy() {
        // The job is cancelled before the dispatcher closes, which stops work still running on it.
        // Calling this before onViewCreated throws, because the dispatcher is not set yet.
        job.cancel()
        dispatcher.close()
        processingRequests.clear()
    }

    /**
     * Called when the view is created.
     */
    fun onViewCreated() {
        // A single thread keeps map engine setup, snapshot rendering and request bookkeeping in
        // sequence.
        dispatcher = newSingleThreadContext("MAP_SNAPSHOT_THREAD")
        launch {
            withContext(dispatcher) {
                combinedOperationsFlow().onStart {
                    // The map engine is initialized once, on the snapshot thread, before any
                    // operation is collected.
                    mapSnapshotGenerator.initializeMapEngine()
                }.catch {
                    // After an upstream failure the engine is released and collection ends, so no
                    // further requests are processed.
                    mapSnapshotGenerator.release()
                }.onStart { emit(emptyList()) }.conflate().collect { operations ->
                    operations.forEach { operation ->
                        processMapSnapshotRequest(operation)
                    }
                }
            }
        }
    }

    /**
     * Processes the given map snapshot request.
     *
     * @param request The map snapshot request to process.
     */
    private suspend fun processMapSnapshotRequest(request: MapSnapshotRequest) {
        // Request types other than these two are ignored.
        val uuid = (request as? MapSnapshotRequest.GenerateNewSnapshot)?.uuid
            ?: (request as? MapSnapshotRequest.UpdateSnapshot)?.uuid
            ?: return
        val snapshotType = (request as? MapSnapshotRequest.GenerateNewSnapshot)?.type
            ?: (request as? MapSnapshotRequest.UpdateSnapshot)?.type
            ?: return

        // A uuid stays marked here until one of the operation flows emits it again and removes the
        // mark, so repeats of it in between are skipped.
        if (processingRequests.containsKey(uuid)) return

        processingRequests[uuid] = snapshotType

        Logger2.d("Map Snapshot Generation - Processing operation:  $request")

        // For an empty collection this is null. The stored bounds then default to 0.0 and the
        // coordinate system to WGS84.
        var collectionGeoRect = withContext(Dispatchers.IO) {
            collectionItemProvider.getCollectionItemsMbrSuspend(uuid)
        }

        // A collection that no longer has items loses its stored snapshot
        if (snapshotType == SnapshotType.COLLECTION && request is MapSnapshotRequest.UpdateSnapshot && collectionGeoRect == null) {
            withContext(Dispatchers.IO) {
                mapSnapshotCollectionDao.deleteByUuid(uuid)
                SnapshotFileCleaner.deleteSnapshot(context, uuid)
            }
            return
        }

        // A null render result stores nothing, and the uuid stays marked as processing.
        mapSnapshotGenerator.saveCollectionSnapshot(uuid, snapshotType, collectionGeoRect)?.let { renderResult ->
            withContext(Dispatchers.IO) {
                val snapshotEntity = MapSnapshotCollectionEntity(
                    uuid = uuid,
                    isSnapshotDirty = false,
                    isGeoRectDirty = false,
                    topLeftLatitude = collectionGeoRect?.topLeft?.latitude ?: 0.0,
                    topLeftLongitude = collectionGeoRect?.topLeft?.longitude ?: 0.0,
                    bottomRightLatitude = collectionGeoRect?.bottomRight?.latitude ?: 0.0,
                    bottomRightLongitude = collectionGeoRect?.bottomRight?.longitude ?: 0.0,
                    coordinateSystem = collectionGeoRect?.coordinateSystem?.toCoordinateSystem() ?: CoordinateSystem.WGS84,
                    renderResult = renderResult,
                    snapshotType = snapshotType
                )

                mapSnapshotCollectionDao.insert(snapshotEntity)
            }
        }
    }

    /**
     * Converts the GeoCoordinateSystem to a CoordinateSystem.
     */
    private fun GeoCoordinateSystem.toCoordinateSystem(): CoordinateSystem {
        // This when is exhaustive, so a new GeoCoordinateSystem value must be mapped here or the
        // build fails.
        return when (this) {
            GeoCoordinateSystem.WGS84 -> CoordinateSystem.WGS84
            GeoCoordinateSystem.GCJ02 -> CoordinateSystem.GCJ02
        }
    }

    companion object
}
