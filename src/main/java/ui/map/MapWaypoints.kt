/*
 * Turns a waypoint-selection request into a list of waypoints, either as a live stream or as a
 * one-off suspend load. The current request sits in a relay seeded from the map configuration.
 * Setting state pushes a new request, and the stream switches to a fresh query for it. Both
 * loaders map each request kind to the matching store or filter-repository source, and hiding
 * yields an empty list.
 */
package ui.map

import com.garmin.explore.library.datastore.CollectionLineStore
import com.jakewharton.rxrelay2.BehaviorRelay
import app.library.entity.WaypointEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import java.util.UUID
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository

class MapWaypoints(
    private val collectionDao: CollectionLineStore,
    private val collectionFilterRepository: CollectionFilterRepository,
    mapViewConfiguration: MapViewConfiguration
) {

    /**
     * Each variant selects one data source, so adding a variant needs a branch in both exhaustive
     * when expressions below.
     */
    sealed class WaypointsRequest {
        data class ShowCollectionPoints(val collectionUuid: UUID) : WaypointsRequest()
        data class ShowCollectionsPoints(val collectionsUuids: List<UUID>) : WaypointsRequest()
        object ShowAllPoints : WaypointsRequest()
        object ShowFilteredPoints : WaypointsRequest()
        object HidePoints : WaypointsRequest()
        data class ShowWaypoint(val uuid: UUID) : WaypointsRequest()
    }

    /**
     * Seeded at construction, so the relay holds a value from the start, which the state getter's
     * non-null assertion relies on.
     */
    private val stateRelay = BehaviorRelay.createDefault(
        mapViewConfiguration.waypointsFor()
    )

    // Re-queries the database for every new state; shared between subscribers
    val visibleWaypoints = stateRelay.switchMap {
        // switchMap drops the previous query's subscription when a new request arrives, so results
        // from an outdated request are not emitted.
        getWaypointsFromDatabase(it)
    }
        .replay(1)
        .refCount()

    var state: WaypointsRequest
        get() = stateRelay.value!!
        set(value) = stateRelay.accept(value)

    /**
     * Reads state once and runs a single query, so it does not follow later state changes.
     */
    suspend fun loadCurrentWaypoints(): List<WaypointEntity> {
        return getWaypointsFromDatabaseSuspend(state)
    }

    private suspend fun getWaypointsFromDatabaseSuspend(state: WaypointsRequest): List<WaypointEntity> {
        return when (state) {
            is WaypointsRequest.ShowCollectionPoints -> {
                collectionDao.getWaypointsForCollectionsSuspend(listOf(state.collectionUuid))
            }
            is WaypointsRequest.ShowCollectionsPoints -> {
                collectionDao.getWaypointsForCollectionsSuspend(state.collectionsUuids)
            }
            WaypointsRequest.ShowAllPoints -> {
                collectionDao.getAllWaypointsSuspend()
            }
            WaypointsRequest.ShowFilteredPoints -> {
                collectionFilterRepository.getFilteredWaypointsSuspend()
            }
            WaypointsRequest.HidePoints -> {
                listOf()
            }
            is WaypointsRequest.ShowWaypoint -> {
                // A missing waypoint gives an empty list instead of a list holding null.
                listOfNotNull(collectionDao.getWaypointSuspend(state.uuid))
            }
        }
    }

    private fun getWaypointsFromDatabase(state: WaypointsRequest): Observable<List<WaypointEntity>> {
        return when (state) {
            is WaypointsRequest.ShowCollectionPoints -> Flowable.fromPublisher(collectionDao.getWaypointsForCollections(listOf(state.collectionUuid))).toObservable()
            is WaypointsRequest.ShowCollectionsPoints -> Flowable.fromPublisher(collectionDao.getWaypointsForCollections(state.collectionsUuids)).toObservable()
            WaypointsRequest.ShowAllPoints -> Flowable.fromPublisher(collectionDao.observeAllWaypoints()).toObservable()
            // Emits one empty list, which clears the points for subscribers.
            WaypointsRequest.HidePoints -> Observable.just(listOf())
            is WaypointsRequest.ShowWaypoint -> Flowable.fromPublisher(collectionDao.observeWaypoint(state.uuid).map { listOf(it) }).toObservable()
            WaypointsRequest.ShowFilteredPoints -> collectionFilterRepository.getFilteredWaypoints()
        }
    }
}
