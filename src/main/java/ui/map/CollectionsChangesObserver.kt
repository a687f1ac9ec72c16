/*
 * Flags map snapshot collections as dirty whenever the collection database reports a change. On
 * resume it launches a single collector on the main dispatcher that turns the session store
 * observable into a flow. For each change, changed lines and points are resolved to their
 * collections through tag lookups, and directly changed collections are added. Each resulting
 * collection id is then passed to markAsDirty.
 */
package ui.map

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garmin.explore.library.database.SessionStoreProvider
import com.garmin.explore.library.datastore.CollectionLineStore
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlin.coroutines.CoroutineContext

/**
 * Marks the map snapshot collections affected by a collection database change
 * through [MapSnapshotCollectionDao.markAsDirty].
 */
class CollectionsChangesObserver(
    private val hasCollectionDatabaseChangeObservable: SessionStoreProvider,
    private val mapSnapshotCollectionDao: MapSnapshotCollectionDao,
    private val collectionDao: CollectionLineStore
) : DefaultLifecycleObserver, CoroutineScope {

    /**
     * A SupervisorJob means a failing child coroutine does not cancel the scope, so a later resume
     * can still launch a new collector.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private var changesJob: Job? = null

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A collector still running keeps collecting while paused, so a resume adds no second one.
        if (changesJob?.isActive == true) return
        changesJob = launch {
            hasCollectionDatabaseChangeObservable.sessionStore
                .asFlow()
                .collect { change ->
                    val linesUuids = (change.lines.added + change.lines.updated + change.lines.removed)
                        .flatMap {
                            // One changed object can map to several tags, and flatMap merges them
                            // into one list whose collection fields name the collections to mark.
                            collectionDao.getTagsForObjectSuspend(it)
                        }.map {
                            it.collection
                        }.toSet()

                    val pointsUuids = (change.points.added + change.points.updated + change.points.removed)
                        .flatMap {
                            collectionDao.getTagsForObjectSuspend(it)
                        }.map {
                            it.collection
                        }

                    // Because linesUuids is a Set, adding the lists to it yields a Set, so a
                    // collection reached through both a line and a point is marked only once.
                    val collectionUuids = change.collections.added + change.collections.updated + change.collections.removed

                    (linesUuids + pointsUuids + collectionUuids).forEach {
                        mapSnapshotCollectionDao.markAsDirty(it, true)
                    }
                }
        }
    }
}
