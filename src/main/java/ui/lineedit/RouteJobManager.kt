/*
 * Runs route calculations for course segments in the background and publishes each finished
 * segment through an RxJava subject. Segment changes arrive through segmentChangeConsumer. A
 * changed segment launches a new coroutine and cancels any earlier one for the same UUID. A
 * removed segment cancels its coroutine. Running jobs are tracked in a map keyed by segment UUID,
 * and a shared mutex lets only one calculation run at a time. Each result is a copy of the input
 * segment with points and elevations filled in and recalculateSegment set to false.
 */
package ui.lineedit

import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapEngine
import com.garmin.sync.RoutingMode

import io.reactivex.functions.Consumer

import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter

import io.reactivex.subjects.PublishSubject

import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield

import rf.Distance

class RouteJobManager(
    private val mapEngine: MapEngine,
    private val elevationLookup: ElevationService
) : CoroutineScope {

    /**
     * A supervisor job, so one failed calculation does not cancel its siblings or the scope.
     * Calculations run on the IO dispatcher.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.IO + job

    private val mutex = Mutex()
    /**
     * Maps a segment UUID to its running calculation. Entries are replaced on change, removed on
     * cancel, and removed by the job itself when it ends.
     */
    private val jobs = ConcurrentHashMap<UUID, Job>()
    private val subject = PublishSubject.create<CourseSegment>()


    val segmentChangeConsumer = Consumer<SegmentChange> { event -> this.handleEvent(event) }

    private fun handleEvent(event: SegmentChange) {
        when (event) {
            is SegmentChange.Changed -> {
                addNewRouteJobs(event.segments)
            }
            is SegmentChange.Removed -> {
                cancelRouteJobs(event.segments)
            }
        }
    }

    /**
     * Cancels any calculation already registered under each segment's UUID before launching a new
     * one, so only the latest version of a segment is computed. Example: two Changed events for
     * segment A in a row leave one live job, the second.
     */
    fun addNewRouteJobs(segments: List<CourseSegment>) {
        segments.forEach { courseSegment ->
            if (jobs[courseSegment.segmentUuid] != null) {
                jobs.remove(courseSegment.segmentUuid)?.apply {
                    cancelChildren(CancellationException("This calculation job was cancelled"))
                    cancel(CancellationException("This calculation job was cancelled"))
                }
            }

            jobs[courseSegment.segmentUuid] = launch {
                executeRoutingJob(courseSegment)
            }
        }

    }

    fun cancelAll() {
        // Cancels only the children of the supervisor job, not the job itself, so the manager can
        // still launch calculations afterwards.
        jobs.clear()
        coroutineContext.cancelChildren(null)
    }

    /**
     * Subscribers receive finished segments here. The serialized wrapper keeps calls from
     * different IO threads in order.
     */
    fun getSerializedSubject() = subject.serialize()

    fun cancelRouteJobs(segments: List<CourseSegment>) {
        segments.forEach { courseSegment ->
            jobs.remove(courseSegment.segmentUuid)?.apply {
                cancelChildren(CancellationException("This calculation job was cancelled"))
                cancel(CancellationException("This calculation job was cancelled"))

            }
        }
    }

    private suspend fun executeRoutingJob(courseSegment: CourseSegment) {
        // Calculations wait for each other here, and a job cancelled while waiting for the lock
        // does not run.
        mutex.withLock {
            try {
                coroutineScope {
                    // Checks for cancellation once the lock is held, so a job cancelled just as it
                    // takes the lock stops before any routing work.
                    yield()
                    when (courseSegment.routingMode) {
                        // In straight mode the geometry is just the two end points, with an
                        // elevation looked up for each.
                        RoutingMode.Straight -> {
                            val startPoint = courseSegment.startPoint
                            val endPoint = courseSegment.endPoint
                            val startLatLng = GeoPointConverter.toGeoPoint2d(startPoint)
                            val endLatLng = GeoPointConverter.toGeoPoint2d(endPoint)
                            val points = listOf(startPoint, endPoint)
                            // A missing elevation is replaced by the fixed value 1e25, so the list
                            // keeps one entry per point.
                            val elevationDistances = elevationLookup
                                .elevationsAtPoints(listOf(startLatLng, endLatLng))
                                .map { elevation ->
                                    ParcelableQuantityConverter.toParcelable(
                                        Distance(
                                            (elevation ?: 1e25f).toDouble() * 1.0
                                        )
                                    )
                                }

                            subject.onNext(
                                courseSegment.copy(
                                    genericPoints = points,
                                    elevations = elevationDistances,
                                    recalculateSegment = false
                                )
                            )
                        }
                        RoutingMode.Calculated -> {
                            val startPoint = courseSegment.startPoint
                            val endPoint = courseSegment.endPoint
                            val startLatLon = GeoPointConverter.toGeoPoint2d(startPoint)
                            val endLatLon = GeoPointConverter.toGeoPoint2d(endPoint)
                            // The map engine returns both the route geometry and its elevations
                            // for the two end points.
                            val (geoPoints, elevationDistances) = mapEngine.getRouteForPoints(
                                listOf(startLatLon, endLatLon)
                            )
                            val points = geoPoints.map { point -> GeoPointConverter.toParcelable(point) }
                            // One entry per returned elevation, as in the straight case.
                            val distances = elevationDistances.map { distance -> ParcelableQuantityConverter.toParcelable(Distance(distance)) }
                            subject.onNext(
                                courseSegment.copy(
                                    genericPoints = points,
                                    elevations = distances,
                                    recalculateSegment = false
                                )
                            )
                        }
                    }
                }
            } catch (e: CancellationException) {
                // a cancelled calculation ends without a result
            } finally {
                // Removes the entry only if it still maps to this coroutine's own Job, so a newer
                // job already launched for the same UUID stays tracked.
                kotlin.coroutines.coroutineContext[Job]?.let { jobs.remove(courseSegment.segmentUuid, it) }
            }
        }
    }

}
