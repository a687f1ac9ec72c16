package ui.map

import androidx.lifecycle.LifecycleObserver
import app.library.entity.LineDao
import app.library.entity.LineEntity
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import io.reactivex.Observable
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository
import util.RelayProperty
import java.util.UUID

/**
 * This class is responsible for fetching the lines from the database that will be display on the map.
 */
public class MapLines(
    private val collectionDao: CollectionLineStore,
    private val collectionFilterRepository: CollectionFilterRepository,
    private val lineDao: LineDao,
    mapViewConfiguration: MapViewConfiguration,
) : LifecycleObserver {

    /**
     * Defines how lines are fetched from the database.
     * It is either all lines in the database or only a subset of all lines in the database.
     */
    public sealed class Filter {
        /** show all lines (all routes + all courses + all tracks + activities) **/
        public object ShowAllLines : Filter()

        /** show the lines that pass the collection filters **/
        public object ShowVisibleLines : Filter()

        /** show nothing **/
        public object ShowNoLines : Filter()

        /** display a single collection. a list containing the collection id is applied to collection lines dao querys **/
        public data class ShowCollectionLines(val collectionUuid: UUID) : Filter()

        /** display a single line */
        public data class ShowLine(val uuid: UUID) : Filter()

        /** display all lines that are inside collections that contain the given point */
        public data class ShowLinesInCollectionsWithPoint(val pointUuid: UUID) : Filter()

        /** display only a certain set of collection lines */
        public data class ShowCollectionFilteredLines(val collectionUuid: UUID, val lineTypes: List<LineType>) : Filter()
    }

    // Current line filter
    private val filterSubject: BehaviorRelay<Filter> = BehaviorRelay.createDefault(mapViewConfiguration.lineStyleFor())

    /** Which lines are fetched for [visibleLines]. */
    public var filter: Filter by RelayProperty(filterSubject)

    /**
     * Lines that are currently shown on the map.
     */
    public val visibleLines: Observable<List<LineEntity>> = filterSubject.switchMap { getLinesFromDatabase(it) }

    /**
     * Built on the first getAllLines() call, then the same stream is handed to every later caller;
     * NONE means no locking around that first build.
     */
    private val allLines = lazy(LazyThreadSafetyMode.NONE) {
        // Library lines (routes, courses, tracks) come first in the emitted list, with activities
        // appended after them.
        Observable.combineLatest(
            lineDao.getLinesFlowable(LineType.ROUTE, LineType.COURSE, LineType.TRACK).toObservable() as Observable<List<LineEntity>>,
            lineDao.getLinesFlowable(LineType.ACTIVITY).toObservable() as Observable<List<LineEntity>>
        ) { libraryLines: List<LineEntity>, activityLines: List<LineEntity> ->
            libraryLines + activityLines
        }
    }

    /**
     * Every call returns the same Observable instance.
     */
    public fun getAllLines(): Observable<List<LineEntity>> = allLines.value

    public suspend fun loadAllLines(): List<LineEntity> = lineDao.getLines(arrayOf(LineType.ROUTE, LineType.COURSE, LineType.TRACK, LineType.ACTIVITY)) as List<LineEntity>

    /**
     * Called from switchMap, so setting a new filter drops the stream of the previous filter.
     */
    private fun getLinesFromDatabase(filter: Filter): Observable<List<LineEntity>> =
        when (filter) {
            // Emits a single empty list so the map clears instead of keeping lines from the
            // previous filter.
            Filter.ShowNoLines -> Observable.just<List<LineEntity>>(emptyList())
            Filter.ShowAllLines -> getAllLines()
            Filter.ShowVisibleLines -> collectionFilterRepository.getFilteredLines()
            is Filter.ShowLine -> Flowable.fromPublisher(collectionDao.observeLine(filter.uuid)
                .map { listOf(it) }).toObservable()
            is Filter.ShowLinesInCollectionsWithPoint -> Flowable.fromPublisher(collectionDao.getCollectionsForObject(filter.pointUuid)
                .switchMap {
                    // Only the collection uuids of each result are passed on to the line query.
                    collectionDao.observeLines(it.map { it.collectionUuid})
                })
                .toObservable()
            is Filter.ShowCollectionLines -> Flowable.fromPublisher(collectionDao.observeLines(listOf(filter.collectionUuid))).toObservable()
            is Filter.ShowCollectionFilteredLines -> Flowable.fromPublisher(collectionDao.observeLines(listOf(filter.collectionUuid), filter.lineTypes)).toObservable()
        }

    /**
     * One-shot counterpart of getLinesFromDatabase; keep both when blocks in step, since a new
     * Filter subclass must be handled in each for them to compile.
     */
    private suspend fun getLinesFromDatabaseSuspend(filter: Filter): List<LineEntity> =
        when (filter) {
            // No database query is made.
            Filter.ShowNoLines -> emptyList()
            Filter.ShowAllLines -> loadAllLines()
            Filter.ShowVisibleLines -> collectionFilterRepository.getFilteredLinesSuspend()
            is Filter.ShowLine -> listOfNotNull(collectionDao.getLineSuspend(filter.uuid))
            is Filter.ShowLinesInCollectionsWithPoint -> collectionDao.removeLinesByIdsSuspend(
                collectionDao.getTagsForObjectSuspend(filter.pointUuid).map { it.collection }
            )
            is Filter.ShowCollectionLines -> collectionDao.removeLinesByIdsSuspend(listOf(filter.collectionUuid))
            is Filter.ShowCollectionFilteredLines -> collectionDao.removeLinesByIdsSuspend(listOf(filter.collectionUuid), filter.lineTypes)
        }

    /**
     * Reads the filter once; a change to filter afterwards does not affect the returned list.
     */
    public suspend fun getVisibleLinesSuspend(): List<LineEntity> = getLinesFromDatabaseSuspend(filter)
}
