package ui.map.mapsettings.collectionfilters

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import app.library.entity.LineEntity
import app.library.entity.SyncControl
import app.library.entity.WaypointEntity
import m4.h_2
import m4.j_2
import sf.a_2
import sf.t_2
import zf.g_2

/**
 * Manages persisted state of unorganized data toggle.
 *
 * Plots shown correspond to the combination of currently enabled filters.
 */
class CollectionFilterRepository(
    resources: Resources,
    private val collectionDao: CollectionLineStore,
    private val mapCollectionHideDao: SyncControl,
    rxSharedPreferences: j_2
) {
    /**
     * The preference key is the resource string; changing that string changes which stored value
     * is read.
     */
    private val unorganizedToggle: h_2<Boolean> = rxSharedPreferences.c(resources.getString(R.string.settings_unorganized_data_toggle), true)
    val enabledObservable: t_2<Boolean> = unorganizedToggle.b()
    val enabledConsumer: g_2<Boolean> = unorganizedToggle.a()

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
    @Suppress("UNCHECKED_CAST")
    fun getFilteredWaypoints(): t_2<List<WaypointEntity>> {
        // Waypoints which aren't associated to any collection
        val unorganizedWaypoints: t_2<List<WaypointEntity>> = enabledObservable.l1 { enabled ->
            when {
                enabled -> collectionDao.getUnorganizedWaypoints().L0()
                else -> t_2.u0<List<WaypointEntity>>(emptyList())
            }
        } as t_2<List<WaypointEntity>>
        // Persisted ids of visible collections
        val hiddenCollectionIds: sf.j_2<List<String>> = mapCollectionHideDao.getCollectionVisibilities()
            .X { collections ->
                collections.filter {
                    // Hidden collections drop out here, so their ids never reach the collection
                    // query.
                    it.isVisible()
                }.map { it.getCollectionId() }
            }
        //Waypoints which are associated to a collection.
        val waypointsFromCollections: t_2<List<WaypointEntity>> = hiddenCollectionIds.F0 { collectionIds ->
            collectionDao.getWaypointsForCollections(collectionIds)
                .X { collectionWaypoints ->
                    collectionWaypoints.distinctBy { entity -> entity.getUuid() }
                }
            }
            .L0()

        // The lists are concatenated with no further de-duplication; unorganized items come first,
        // then collection items.
        return t_2.s(unorganizedWaypoints, waypointsFromCollections) { unorganized: List<WaypointEntity>, collections: List<WaypointEntity> ->
            unorganized + collections
        }
    }

    suspend fun getFilteredWaypointsSuspend(): List<WaypointEntity> {
        // Both checks must pass; otherwise no unorganized items are included and only collection
        // waypoints are returned.
        val unorganizedWaypoints = if (unorganizedToggle.c() && unorganizedToggle.get()) {
            collectionDao.getUnorganizedWaypointsSuspend()
        } else {
            emptyList()
        }
        // Visibility is read fresh on every call rather than taken from the observable chain.
        val hiddenCollectionIds = mapCollectionHideDao.syncNow()
            .filter { it.isVisible() }
            .map { it.getCollectionId() }
        val collectionWaypoints = collectionDao.getWaypointsForCollectionsSuspend(hiddenCollectionIds)
        // Only the collection list is de-duplicated by uuid; the unorganized list is appended
        // unchanged and comes first.
        return unorganizedWaypoints + collectionWaypoints.distinctBy { it.getUuid() }
    }

    /**
     * Deletes the persisted value for unorganized data toggle.
     *
     * @return completable
     */
    fun clearUnorganized(): a_2 {
        return a_2.fromCallable {
            unorganizedToggle.delete()
        }
    }

    /**
     * Returns observable boolean determining whether all filters are enabled.
     *
     */
    @Suppress("UNCHECKED_CAST")
    fun getAllEnabled(): t_2<Boolean> {

            // all() on an empty list is true, so with no stored collections only the unorganized
            // toggle decides the combined result.
            val hiddenCollectionIds: t_2<Boolean> = mapCollectionHideDao.getCollectionVisibilities()
                .X { collections ->
                        collections.all { it.isVisible() }
                }
                .L0()

            // Combined to include unorganized data toggle
            return t_2.s(
                enabledObservable,
                hiddenCollectionIds
            ) { enabled, showAll ->
                return@s enabled && showAll
            }

    }

    /**
     * Returns observable boolean determining whether any data is filtered out.
     *
     *
     * False if all filters are enabled.
     *
     */
    fun getDataFiltered(): t_2<Boolean> {
        // True when the toggle is off or at least one collection is hidden.
        return getAllEnabled()
                .v0 { isAllEnabled ->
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
    fun getFilteredLines(): t_2<List<LineEntity>> {
        // lines which aren't associated to any collection
        val unorganizedCollectionLines: t_2<List<LineEntity>> = enabledObservable.l1 { enabled ->
            when {
                enabled -> collectionDao.getUnorganizedCollectionLines().L0()
                else -> t_2.u0<List<LineEntity>>(emptyList())
            }
        } as t_2<List<LineEntity>>
        // persisted ids of visible collections
        val hiddenCollectionLinesIds: sf.j_2<List<String>> = mapCollectionHideDao.getCollectionVisibilities()
            .X { collectionVisibility ->
                collectionVisibility.filter {
                    // Hidden collections drop out here, so their ids never reach the collection
                    // query.
                    it.isVisible()
                }.map { it.getCollectionId() }
            }
        // persisted collection lines
        val linesFromCollections: t_2<List<LineEntity>> = hiddenCollectionLinesIds.F0 { collectionIds ->
            collectionDao.observeLines(collectionIds)
                .X { collectionLines -> collectionLines.distinctBy { it.getUuid() } }
            }
            .L0()

        return t_2.s(unorganizedCollectionLines, linesFromCollections) { unorganized: List<LineEntity>, collection: List<LineEntity> ->
            unorganized + collection
        } as t_2<List<LineEntity>>
    }

    suspend fun getFilteredLinesSuspend(): List<LineEntity> {
        // Both checks must pass; otherwise no unorganized lines are included and only collection
        // lines are returned.
        val unorganizedLines = if (unorganizedToggle.c() && unorganizedToggle.get()) {
            collectionDao.getUnorganizedCollectionLinesSuspend()
        } else {
            emptyList()
        }
        val hiddenCollectionLinesIds = mapCollectionHideDao.syncNow()
            .filter { it.isVisible() }
            .map { it.getCollectionId() }
        val collectionLines = collectionDao.removeLinesByIdsSuspend(hiddenCollectionLinesIds)
        // Only the collection list is de-duplicated by uuid; the unorganized list is added
        // unchanged and comes first.
        return unorganizedLines + collectionLines.distinctBy { it.getUuid() }
    }
}
