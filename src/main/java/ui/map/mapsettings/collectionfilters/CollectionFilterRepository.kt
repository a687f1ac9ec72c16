package ui.map.mapsettings.collectionfilters

import kotlinx.coroutines.runBlocking
import android.content.res.Resources
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import app.library.entity.LineEntity
import app.library.entity.SyncControl
import app.library.entity.WaypointEntity
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.UUID

/**
 * Manages persisted state of unorganized data toggle.
 *
 * Plots shown correspond to the combination of currently enabled filters.
 */
class CollectionFilterRepository(
    resources: Resources,
    private val collectionDao: CollectionLineStore,
    private val mapCollectionHideDao: SyncControl,
    rxSharedPreferences: RxSharedPreferences
) {
    /**
     * The preference key is the resource string; changing that string changes which stored value
     * is read.
     */
    private val unorganizedToggle: Preference<Boolean> = rxSharedPreferences.getBoolean(resources.getString(R.string.settings_unorganized_data_toggle), true)
    val enabledObservable: Observable<Boolean> = unorganizedToggle.asObservable()
    val enabledConsumer: Consumer<in Boolean> = unorganizedToggle.asConsumer()

    /**
     * Returns observable list of waypoints shown determined by combination of enabled plots.
     *
     * Enable status of unorganized data toggle uses persisted state.
     * Waypoints shown as a result of current visibility of all collections.
     *
     *
     * Combines unorganized data toggle observable with visible collections entities
     *
     *  * If true, combine visible collections with unorganized waypoints
     *  * If false, use visible collection list
     *
     */
    /** Brings the stored collection visibilities, which the filters read, up to date; blocks its thread. */
    fun refresh() {
        runBlocking { mapCollectionHideDao.syncNow() }
    }

    @Suppress("UNCHECKED_CAST")
    fun getFilteredWaypoints(): Observable<List<WaypointEntity>> {
        // Waypoints which aren't associated to any collection
        val unorganizedWaypoints: Observable<List<WaypointEntity>> = enabledObservable.switchMap { enabled ->
            when {
                enabled -> Flowable.fromPublisher(collectionDao.getUnorganizedWaypoints()).toObservable()
                else -> Observable.just<List<WaypointEntity>>(emptyList())
            }
        } as Observable<List<WaypointEntity>>
        // Persisted ids of visible collections
        val hiddenCollectionIds: Flowable<List<UUID>> = mapCollectionHideDao.observeSync()
            .map { collections ->
                collections.filter {
                    // Hidden collections drop out here, so their ids never reach the collection
                    // query.
                    it.isVisible
                }.map { it.uuid }
            }
        //Waypoints which are associated to a collection.
        val waypointsFromCollections: Observable<List<WaypointEntity>> = hiddenCollectionIds.switchMap { collectionIds ->
            Flowable.fromPublisher(collectionDao.getWaypointsForCollections(collectionIds))
                .map { collectionWaypoints ->
                    collectionWaypoints.distinctBy { entity -> entity.uuid }
                }
            }
            .toObservable()

        // The lists are concatenated with no further de-duplication; unorganized items come first,
        // then collection items.
        return Observable.combineLatest(unorganizedWaypoints, waypointsFromCollections) { unorganized: List<WaypointEntity>, collections: List<WaypointEntity> ->
            unorganized + collections
        }
    }

    suspend fun getFilteredWaypointsSuspend(): List<WaypointEntity> {
        // When the toggle is off, no unorganized items are included and only collection
        // waypoints are returned.
        val unorganizedWaypoints = if (unorganizedToggle.get()) {
            collectionDao.getUnorganizedWaypointsSuspend()
        } else {
            emptyList()
        }
        // Visibility is read fresh on every call rather than taken from the observable chain.
        val hiddenCollectionIds = mapCollectionHideDao.syncNow()
            .filter { it.isVisible }
            .map { it.uuid }
        val collectionWaypoints = collectionDao.getWaypointsForCollectionsSuspend(hiddenCollectionIds)
        // Only the collection list is de-duplicated by uuid; the unorganized list is appended
        // unchanged and comes first.
        return unorganizedWaypoints + collectionWaypoints.distinctBy { it.uuid }
    }

    /**
     * Deletes the persisted value for unorganized data toggle.
     *
     * @return completable
     */
    fun clearUnorganized(): Completable {
        return Completable.fromCallable {
            unorganizedToggle.delete()
        }
    }

    /**
     * Returns observable boolean determining whether all filters are enabled.
     *
     */
    @Suppress("UNCHECKED_CAST")
    fun getAllEnabled(): Observable<Boolean> {

            // all() on an empty list is true, so with no stored collections only the unorganized
            // toggle decides the combined result.
            val hiddenCollectionIds: Observable<Boolean> = mapCollectionHideDao.observeSync()
                .map { collections ->
                        collections.all { it.isVisible }
                }
                .toObservable()

            // Combined to include unorganized data toggle
            return Observable.combineLatest(
                enabledObservable,
                hiddenCollectionIds
            ) { enabled, showAll ->
                return@combineLatest enabled && showAll
            }

    }

    /**
     * Returns observable boolean determining whether any data is filtered out.
     *
     *
     * False if all filters are enabled.
     *
     */
    fun getDataFiltered(): Observable<Boolean> {
        // True when the toggle is off or at least one collection is hidden.
        return getAllEnabled()
                .map { isAllEnabled ->
                    !isAllEnabled
                }

    }

    /**
     * Persists status of unorganized data toggle as false.
     */
    fun disableUnorganized() {
        // The toggle value is written before the sync call.
        enabledConsumer.accept(false)
        mapCollectionHideDao.stopSync()
    }

    /**
     * Persists status of unorganized data toggle as true.
     */
    fun enableUnorganized() {
        // The toggle value is written before the sync call.
        enabledConsumer.accept(true)
        mapCollectionHideDao.startSync()
    }

    /**
     * Returns observable list of collection lines shown determined by combination of enabled plots.
     *
     * Enable status of unorganized data toggle uses persisted state.
     * Lines shown as a result of current visibility of all collections.
     *
     *
     * Combines unorganized data toggle observable with visible collections entities
     *
     *  * If true, combine visible collections with unorganized lines
     *  * If false, use visible collection list
     *
     */
    @Suppress("UNCHECKED_CAST")
    fun getFilteredLines(): Observable<List<LineEntity>> {
        // lines which aren't associated to any collection
        val unorganizedCollectionLines: Observable<List<LineEntity>> = enabledObservable.switchMap { enabled ->
            when {
                enabled -> Flowable.fromPublisher(collectionDao.getUnorganizedCollectionLines()).toObservable()
                else -> Observable.just<List<LineEntity>>(emptyList())
            }
        } as Observable<List<LineEntity>>
        // persisted ids of visible collections
        val hiddenCollectionLinesIds: Flowable<List<UUID>> = mapCollectionHideDao.observeSync()
            .map { collectionVisibility ->
                collectionVisibility.filter {
                    // Hidden collections drop out here, so their ids never reach the collection
                    // query.
                    it.isVisible
                }.map { it.uuid }
            }
        // persisted collection lines
        val linesFromCollections: Observable<List<LineEntity>> = hiddenCollectionLinesIds.switchMap { collectionIds ->
            Flowable.fromPublisher(collectionDao.observeLines(collectionIds))
                .map { collectionLines -> collectionLines.distinctBy { it.uuid } }
            }
            .toObservable()

        return Observable.combineLatest(unorganizedCollectionLines, linesFromCollections) { unorganized: List<LineEntity>, collection: List<LineEntity> ->
            unorganized + collection
        } as Observable<List<LineEntity>>
    }

    suspend fun getFilteredLinesSuspend(): List<LineEntity> {
        // When the toggle is off, no unorganized lines are included and only collection
        // lines are returned.
        val unorganizedLines = if (unorganizedToggle.get()) {
            collectionDao.getUnorganizedCollectionLinesSuspend()
        } else {
            emptyList()
        }
        val hiddenCollectionLinesIds = mapCollectionHideDao.syncNow()
            .filter { it.isVisible }
            .map { it.uuid }
        val collectionLines = collectionDao.removeLinesByIdsSuspend(hiddenCollectionLinesIds)
        // Only the collection list is de-duplicated by uuid; the unorganized list is added
        // unchanged and comes first.
        return unorganizedLines + collectionLines.distinctBy { it.uuid }
    }
}
