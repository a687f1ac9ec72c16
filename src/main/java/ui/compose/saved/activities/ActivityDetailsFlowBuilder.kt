package ui.compose.saved.activities

import details.ChartDetailsInputs
import app.library.entity.LineEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxSingle
import org.reactivestreams.Publisher

/**
 * Builds the combined reactive input that [ChartDetailsViewModel] needs.
 *
 * It combines six sources into a single [Flowable] of [ChartDetailsInputs]:
 * 1. The activity flowable itself.
 * 2. The activity's stats, computed by the view-model's line stats manager.
 * 3. The activity's line points data.
 * 4. The distance system.
 * 5. The x-axis option.
 * 6. The distinct elevation data source.
 */
internal class ActivityDetailsFlowBuilder(
    private val model: ChartDetailsViewModel,
    private val activityUUID: UUID,
) {
    /**
     * Combines all input sources into a single [Flowable] of [ChartDetailsInputs].
     */
    fun build(activityFlowable: io.reactivex.rxjava3.core.Flowable<LineEntity>): Publisher<ChartDetailsInputs> {
        // Stats are recomputed for every activity emission, and switchMap drops older computations
        // once a newer activity arrives. A missing activityUUID entry becomes an empty
        // Optional because RxJava streams cannot carry null.
        val activityStatsByModel =
            activityFlowable.switchMap { activityEntity ->
                rxSingle {
                        model.lineStatsManager
                            .getLineStats(
                                listOf(activityEntity),
                            )
                    }.toFlowable()
                    .map { stats -> Optional.ofNullable(stats[activityUUID]) }
            }
        // Points are reloaded on every activity emission, using the entity's own uuid and its
        // pointsPartHistory date.
        val linePointsData =
            activityFlowable.map { activityEntity ->
                Optional.ofNullable(
                    this.model.linePointsRepository
                        .getDerivedData(activityEntity.uuid, activityEntity.pointsPartHistory.editDate)
                )
            }
        // LATEST keeps only the newest distance system when downstream falls behind.
        val distanceSystem =
            this.model.distanceSystemProvider
                .measuresObservable
                .toFlowable(BackpressureStrategy.LATEST)
        val xAxisOption =
            this.model
                .xAxisOptionFlow()
                .asFlowable()
        // distinctUntilChanged stops repeats of the same source from rebuilding the details.
        val elevationDataSource =
            this.model
                .elevationDataSourceFlow()
                .asFlowable()
                .distinctUntilChanged()
        // Nothing is emitted until all six sources have emitted at least once. After that, any
        // single re-emission produces a new combination.
        return Flowable.combineLatest(
            activityFlowable,
            activityStatsByModel,
            linePointsData,
            distanceSystem,
            xAxisOption,
            elevationDataSource,
        ) { activities, stats, pointsData, dist, option, source ->
            ChartDetailsInputs(activities, stats, pointsData, dist, option, source)
        }
    }
}
