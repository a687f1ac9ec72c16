/*
 * Plays back a chosen set of collection lines over time and works out what the map should show at
 * each moment. Assigning `playbackLines` starts a chain: line entities are loaded and converted,
 * each line gets an annotation id, and its stored line data is attached. Lines with no positions
 * or no positive timestamp are dropped, and the remaining segment times are grouped into playback
 * segments. The current segment and the playback time then drive the bounding rectangle, the
 * per-segment visible point ranges and the clamped playback time. All mutable state lives in
 * `BehaviorRelay`s that the seek, step, visibility and reset methods write.
 */
package collection

import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.IndexedSegmentedLine
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoRect2
import geomath.boundingRectOf
import geomath.mergeRects
import librarydata.LineDataStore
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle
import ui.collection.CollectionDbToUiConverter
import ui.collection.toLibraryLinePoints
import ui.collection.LibraryObjectModel
import ui.details.point.LinePointModel
import ui.map.mapsettings.linefilters.LineVisibility
import ui.map.mapsettings.linefilters.LineFilterCallbacks
import util.RelayProperty
import util.Schedulers
import java.util.Optional
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Implements `LineFilterCallbacks`, so the line filter UI can read and toggle which playback lines
 * are hidden.
 */
class PlaybackManager internal constructor(
    private val collectionDao: CollectionLineStore,
    private val lineDataStore: LineDataStore,
    private val lineIdGenerator: AnnotationIdRegistry,
    collectionDbToUiConverter: CollectionDbToUiConverter,
    schedulers: Schedulers
) : LineFilterCallbacks {
    
    companion object {
        /**
         * Speeds offered for playback; the first entry, 1, is the initial value of
         * `playbackTimeInterval`.
         */
        private val PLAYBACK_SPEEDS: List<Int> = listOf(1, 2, 4, 8, 16, 32, 64, 128)
        /**
         * Works out to 3600 and is the largest gap across which neighbouring segments are joined
         * into one playback segment.
         */
        private val ONE_HOUR_SECONDS: Int = TimeUnit.HOURS.toSeconds(1L).toInt()

        fun getOneHourSeconds(): Int = ONE_HOUR_SECONDS

        fun getPlaybackSpeeds(): List<Int> = PLAYBACK_SPEEDS
    }

    /**
     * Each relay below backs a property through `RelayProperty`, so the property and the
     * observables built on the relay share one value.
     */
    private val playbackLinesRelay: BehaviorRelay<List<UUID>> = BehaviorRelay.createDefault(emptyList())
    var playbackLines: List<UUID> by RelayProperty(playbackLinesRelay)

    private val playbackTimeRelay: BehaviorRelay<UInt> = BehaviorRelay.createDefault(0u)
    private var playbackTime: UInt by RelayProperty(playbackTimeRelay)

    private val timeIntervalRelay: BehaviorRelay<Int> = BehaviorRelay.createDefault(PLAYBACK_SPEEDS.first())
    var playbackTimeInterval: Int by RelayProperty(timeIntervalRelay)

    /**
     * Carries no data; `seekToTime` pushes into it to mark a jump, which cuts the time buffer used
     * for `playbackMbrObservable`.
     */
    private val resetRelay: BehaviorRelay<Unit> = BehaviorRelay.createDefault(Unit)

    /**
     * Starts at 0, but `playbackSegmentsInfoObservable` skips this current value and starts at the
     * last segment instead.
     */
    private val segmentIndexRelay: BehaviorRelay<Int> = BehaviorRelay.createDefault(0)
    private var playbackSegmentIndex: Int by RelayProperty(segmentIndexRelay)

    private val hiddenLinesRelay: BehaviorRelay<List<UUID>> = BehaviorRelay.createDefault(emptyList())
    /**
     * Holds UUIDs that are left out of the map bounds and visible ranges; only the filter
     * callbacks and `reset` write it.
     */
    var hiddenLines: List<UUID> by RelayProperty(hiddenLinesRelay)
        private set

    /**
     * An empty list is filtered out, so clearing `playbackLines` keeps the last models.
     * `switchMap` drops a load that is still running when the list changes, and
     * `replay(1).refCount()` shares the latest result with every subscriber.
     */
    internal val lineModelsObservable: Observable<List<Pair<Int, LibraryObjectModel.LibraryLineModel>>> =
        playbackLinesRelay
            .filter { it.isNotEmpty() }
            .switchMap { rxSingle { collectionDao.getLinesByUuid(it) }.toObservable() }
            .compose(collectionDbToUiConverter.lineEntitiesToLibraryLineModelsTransformer)
            .map { lineModels ->
                lineModels.map { model ->
                    val id = lineIdGenerator.getId(model.uuid)
                    (id ?: lineIdGenerator.getOrAssignId(model.uuid)) to model
                }
            }
            .subscribeOn(schedulers.io())
            .doOnNext { }
            .replay(1)
            .refCount()

    val lineDataObservable: Observable<List<PlayBackLineModel>> =
        lineModelsObservable
            .map { models ->
                models.map { (index, model) ->
                    var linePoints: List<LinePointModel> = emptyList()
                    // Line data is read synchronously inside `map` for each line, on the io
                    // scheduler set further down.
                    val data = lineDataStore.getLineData(model.uuid)
                    val segmentedLine = model.toLibraryLinePoints(data)
                    // Distinct points are built only when the data has a points part holding at
                    // least one asset state; otherwise the list stays empty.
                    if (data.hasPointsPart() && data.pointsPart.assetStatesCount != 0) {
                        linePoints = LinePointModel.createDistinctPoints(model.uuid, model.color.index, data)
                    }
                    // A line that names no sport (a route, course or track) plays as the default activity.
                    PlayBackLineModel(IndexedSegmentedLine(segmentedLine.segmentedLine, index), linePoints, model.uuid, model.color,
                        model.sportId ?: Activity.defaultActivity().sport, model.subSportId ?: Activity.defaultActivity().subSport)
                }.filter {
                    // A line is kept only if it has positions and at least one timestamp above 0;
                    // if no line is left, the whole emission is dropped by the next `filter`.
                    it.segmentedLineWithLineId.segmentedLine.getPositions().isNotEmpty() &&
                            it.segmentedLineWithLineId.segmentedLine.getTimestamps().any { time -> time > 0u }
                }
            }
            .filter { it.isNotEmpty() }
            .subscribeOn(schedulers.io())
            .doOnNext { }
            .replay(1)
            .refCount()

    /**
     * Hidden UUIDs are turned into annotation ids and compared with each line's index. A hidden
     * UUID that has no id yet is ignored.
     */
    private val filteredLineDataObservable: Observable<List<PlayBackLineModel>> =
        lineDataObservable
            .switchMap { lineModels ->
                hiddenLinesRelay.map { hiddenLines ->
                    val hiddenIndices = hiddenLines.mapNotNull { uuid -> lineIdGenerator.getId(uuid) }
                    lineModels.filter { !hiddenIndices.contains(it.segmentedLineWithLineId.index) }
                }
            }
            .subscribeOn(schedulers.io())
            .doOnNext { }
            .replay(1)
            .refCount()

    val playbackSegmentsInfoObservable: Observable<PlaybackSegmentsInfo> =
        lineDataObservable
            .map { playbackLines ->
                var segments = emptyList<PlaybackTimeInfo>()
                // `toSegments` returns segments sorted by start, so each new segment is checked
                // against the ones already gathered and joins the first match. For example, [100,
                // 200] and a segment starting at 3700 merge to [100, end], because 3700 < 200 +
                // 3600.
                for (timeInfo in toSegments(playbackLines)) {
                    // Segments starting less than an hour after an existing segment ends are merged into it
                    val mergeIndex = segments.indexOfFirst {
                        timeInfo.start < it.end + getOneHourSeconds().toUInt()
                    }
                    segments = if (mergeIndex == -1) {
                        segments + timeInfo
                    } else {
                        segments.mapIndexed { index, existing ->
                            if (index == mergeIndex) {
                                PlaybackTimeInfo(minOf(timeInfo.start, existing.start), maxOf(timeInfo.end, existing.end))
                            } else {
                                existing
                            }
                        }
                    }
                }
                segments
            }
            .subscribeOn(schedulers.io())
            .switchMap { timeInfoList ->
                segmentIndexRelay.skip(1).startWith(timeInfoList.lastIndex).map { index ->
                    PlaybackSegmentsInfo(timeInfoList, index)
                }
            }
            .doOnNext { }
            .replay(1)
            .refCount()

    private val currentSegmentTimeInfoObservable: Observable<PlaybackTimeInfo> =
        playbackSegmentsInfoObservable
            .map { it.currentSegment }
            .doOnNext { }
            .replay(1)
            .refCount()

    val playbackMbrObservable: Observable<Optional<GeoRect2>> =
        Observable.combineLatest(
            filteredLineDataObservable.map { models -> models.map { it.segmentedLineWithLineId } },
            currentSegmentTimeInfoObservable.switchMap { timeInfo ->
                val intervalObservable = timeIntervalRelay.distinctUntilChanged().share()
                // A jump (`resetRelay`) or a speed change both start a new sampling window.
                val resetObservable = Observable.merge(resetRelay, intervalObservable)
                // Latest playback time, re-sampled every fifth tick after each reset or interval change
                val latestTimeObservable = playbackTimeRelay.buffer(resetObservable)
                    .filter { it.isNotEmpty() }
                    .map { it.last() }
                    .startWith(0u)
                    .switchMap { time ->
                        playbackTimeRelay.skip(1).startWith(time).buffer(1, 5).map { it.last() }
                    }
                // A lead of five steps is added. For example, at interval 4 and time 100 the
                // window reaches offset 120.
                Observable.combineLatest(intervalObservable, latestTimeObservable) { interval, time ->
                    time + (interval * 5).toUInt()
                }
                    .map { time ->
                        timeInfo.copy(timeInfo.start, (timeInfo.start + time).coerceIn(timeInfo.start, timeInfo.end))
                    }
                    .distinctUntilChanged()
                    .doOnNext { }
            }
        ) { segmentedLines, partialPlaybackTimeInfo ->
            val rects = segmentedLines.mapNotNull { line ->
                val startIndex = line.segmentedLine.getTimestamps().indexOfFirst { it >= partialPlaybackTimeInfo.start }
                // `endIndex` is inclusive, so `subList` takes it plus one. A line with no
                // timestamp inside the window adds no rectangle.
                val endIndex = line.segmentedLine.getTimestamps().indexOfLast { it <= partialPlaybackTimeInfo.end }
                if (startIndex != -1 && endIndex != -1) {
                    line.segmentedLine.getPositions().subList(startIndex, endIndex + 1).boundingRectOf()
                } else {
                    null
                }
            }
            // When no line has points in the window, an empty `Optional` is emitted instead of a
            // rectangle.
            if (rects.isEmpty()) {
                Optional.empty<GeoRect2>()
            } else {
                // Rectangles are merged pairwise into one bounding rectangle covering every
                // visible line.
                Optional.ofNullable(rects.reduce { acc, rect -> mergeRects(acc, rect, true).mbr })
            }
        }.subscribeOn(schedulers.io()).doOnNext { }

    /**
     * Emits one range for every segment of every shown line, including segments outside the
     * window; those get the empty range 0 to 0, so each segment is always reported.
     */
    val playbackLineSegmentsVisibleRangeObservable: Observable<List<VisibleRange>> =
        Observable.combineLatest(
            filteredLineDataObservable.map { models -> models.map { it.segmentedLineWithLineId } },
            currentSegmentTimeInfoObservable.switchMap { timeInfo ->
                playbackTimeRelay.map { time -> timeInfo.copy(timeInfo.start, timeInfo.start + time) }
            }
        ) { segmentedLines, partialPlaybackTimeInfo ->
            segmentedLines.map { line ->
                line.segmentedLine.getSegmentTimestamps().mapIndexed { segmentIndex, times ->
                    val startIndex = times.indexOfFirst { it >= partialPlaybackTimeInfo.start }
                    val endIndex = times.indexOfLast { it <= partialPlaybackTimeInfo.end }
                    if (startIndex != -1 && endIndex != -1) {
                        // The end bound is exclusive: points `startIndex` through `endIndex` are
                        // visible.
                        VisibleRange(line.index, segmentIndex, startIndex, endIndex + 1)
                    } else {
                        VisibleRange(line.index, segmentIndex, 0, 0)
                    }
                }
            }.flatten()
        }.distinctUntilChanged().subscribeOn(schedulers.io()).doOnNext { }

    /**
     * The playback time is an offset from the segment start; it is clamped to the current
     * segment's length.
     */
    val playbackTimeObservable: Observable<UInt> =
        Observable.combineLatest(
            currentSegmentTimeInfoObservable,
            playbackTimeRelay
        ) { currentTimeInfo, time -> time.coerceAtMost(currentTimeInfo.length) }
            .distinctUntilChanged()
            .doOnNext { }

    /**
     * Time is set to 0 before the index changes, so the newly chosen segment starts from its
     * beginning.
     */
    fun seekToSegment(segmentIndex: Int) {
        playbackTime = 0u
        playbackSegmentIndex = segmentIndex
    }

    fun seekToTime(time: Int) {
        // Negative times clamp to 0. The reset signal makes the map bounds resample at once
        // instead of waiting for the next fifth tick.
        playbackTime = time.coerceAtLeast(0).toUInt()
        resetRelay.accept(Unit)
    }

    fun stepPlayback(interval: Int) {
        // The sum is taken as a Long, so a negative interval steps backwards and stops at 0.
        // For example, 100 + -10 is 90, and 5 + -10 lands on 0.
        playbackTime = (playbackTime.toLong() + interval).coerceAtLeast(0L).toUInt()

        // Writes only on change, so an unchanged step neither restarts the interval stream nor
        // resamples the bounds.
        if (playbackTimeInterval != interval) {
            playbackTimeInterval = interval
        }
    }

    /**
     * Each segment's first and last timestamps become its start and end. Non-hunting segments that
     * are not `nonEmpty` are dropped, while hunting-with-dogs segments are always kept. Sorting by
     * start is what the merge loop in `playbackSegmentsInfoObservable` depends on.
     */
    private fun toSegments(playbackLines: List<PlayBackLineModel>): List<PlaybackTimeInfo> {
        val (huntingLines, otherLines) = playbackLines.partition {
            Activity.fromSport(it.sport, it.subSport) == Activity.HUNTING_WITH_DOGS
        }
        val otherSegments = otherLines
            .map { it.segmentedLineWithLineId.segmentedLine }
            .flatMap { it.getSegmentTimestamps() }
            .map { PlaybackTimeInfo(it.first(), it.last()) }
            .filter { it.nonEmpty }
        // Hunting-with-dogs segments are kept even without a duration
        val huntingSegments = huntingLines
            .map { it.segmentedLineWithLineId.segmentedLine }
            .flatMap { it.getSegmentTimestamps() }
            .map { PlaybackTimeInfo(it.first(), it.last()) }
        return (otherSegments + huntingSegments).sortedBy { it.start }
    }

    /**
     * Pairs a line's indexed geometry with its points, UUID, colour and resolved sport and
     * sub-sport.
     */
    data class PlayBackLineModel(
        val segmentedLineWithLineId: IndexedSegmentedLine,
        val linePoints: List<LinePointModel>,
        val lineUUID: UUID,
        val lineColor: LineColor,
        val sport: Int,
        val subSport: Int
    )

    override fun setLineVisibility(uuid: UUID, visible: Boolean) {
        /**
         * Showing a line removes its UUID from the hidden list, and hiding it appends the UUID.
         */
        hiddenLines = if (visible) hiddenLines - uuid else hiddenLines + uuid
    }

    /**
     * Reports every playback line, marked visible unless its UUID is in `hiddenLines`.
     */
    override fun getLines(): List<LineVisibility> =
        playbackLines.map {
            LineVisibility(it, !hiddenLines.contains(it))
        }

    override fun setAllLinesVisible(visible: Boolean) {
        // Hiding all lines copies the current `playbackLines`, so lines added later start out
        // visible.
        hiddenLines = if (visible) emptyList() else playbackLines
    }

    /**
     * Clears time, segment index and hidden lines. The selected lines and the playback interval
     * are kept.
     */
    fun reset() {
        playbackTime = 0u
        playbackSegmentIndex = 0
        hiddenLines = emptyList()
    }
}
