package ui.compose.saved.activities

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.display.LineColorResources
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.cache.database.LinePointDerivedRecord
import geomath.INVALID_POINT
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxSingle
import location.ExploreLocationManager
import rf.Distance
import app.settings.AppSettings
import app.library.entity.LineDao
import app.library.entity.LineEntity
import strings.ActivityStringResources
import ui.collection.library.LineStatsManager
import ui.collection.library.boundingBox
import ui.collection.library.startPoint
import ui.compose.util.InfoField
import ui.compose.util.SavedTabHelper
import ui.compose.util.SortPreference
import ui.compose.util.boundsOf
import ui.compose.util.toActivityType
import ui.iconColors
import ui.stringformat.DateFormatter
import app.settings2.UnitPreferences
import util.ActivityAssetResolver
import java.util.UUID

/**
 * Supplies the saved activities list. With SourceType.MainSavedTab it shows at most
 * MAIN_TAB_LINE_COUNT lines; any other source shows every activity line.
 */
class ActivitiesViewModel(
    private val resources: Resources,
    private val lineDao: LineDao,
    private val lineStatsManager: LineStatsManager,
    private val dateFormatter: DateFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val activityStringResources: ActivityStringResources,
    private val settingsRepository: AppSettings,
    private val sourceType: SourceType,
    private val locationManager: ExploreLocationManager,
    private val savedTabHelper: SavedTabHelper,
) : ViewModel() {
    companion object {
        /**
         * The most lines the main saved tab shows.
         */
        private const val MAIN_TAB_LINE_COUNT = 8
    }
    /**
     * Stays null until the first combined state is built, so null means "not counted yet" rather
     * than zero.
     */
    private val itemCountMutableStateFlow = MutableStateFlow<Int?>(null)
    val itemCountFlow: Flow<Int?> = itemCountMutableStateFlow.asStateFlow()

    /**
     * Line names by line UUID; a name found here replaces the title of the matching item.
     */
    private val lineNames = MutableStateFlow<Map<UUID, String>>(emptyMap())

    /**
     * A Flow that produces an [ActivitiesUiState] object.
     *
     * This Flow combines multiple sources of data to produce the UI state. The sources of data are:
     * - [activitiesItemsFlow][activitiesItemsFlow]: A Flow of related items.
     * - [settingsFlow][settingsFlow]: A Flow of sort preferences.
     * - [lineNames]: A mutable state flow of line names.
     *
     * @see activitiesItemsFlow
     * @see settingsFlow
     * @see lineNames
     */
    val activitiesState: StateFlow<ActivitiesUiState> =
        combine(
            activitiesItemsFlow(),
            settingsFlow(),
            lineNames
        ) { activitiesItems, sortPreference, lineNames ->

            val itemsWithParentsNames = activitiesItems.map {
                // A name in lineNames takes priority over the title built from the line's stats.
                lineNames[it.uuid]?.let { lineName ->
                    it.copy(mapPickTitle = lineName)
                } ?: it
            }
            // Counted before sorting, so the count matches the list size for every sort order.
            itemCountMutableStateFlow.value = itemsWithParentsNames.size

            // Every emission rebuilds and re-sorts the whole list, so a name or sort change alone
            // also re-sorts it.
            ActivitiesUiState(
                activities = sortActivities(itemsWithParentsNames, sortPreference),
                sortOption = sortPreference
            )
        }
        .flowOn(Dispatchers.IO)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = ActivitiesUiState(emptyList(), settingsRepository.activitiesSort)
        )

    /**
     * Sets the sort preference for the activities.
     *
     * @param option SortPreference to set.
     */
    fun setSortPreference(option: SortPreference) {
        settingsRepository.setActivitiesSort(option)
    }

    /**
     * Sorts the given list of activity items based on the provided [SortPreference].
     *
     * @param items The list of activity items to be sorted.
     * @param sortPreference The preference specifying the sorting order.
     * @return The sorted list of activity items.
     */
    private fun sortActivities(
        items: List<ActivityItemModel>,
        sortPreference: SortPreference
    ): List<ActivityItemModel> {
        val activitiesItems = items
        // Any preference without a branch here keeps the incoming order.
        return when (sortPreference) {
            SortPreference.DateCreated -> activitiesItems.sortedWith(DateCreatedComparator())
            SortPreference.Distance -> activitiesItems.sortedWith(DistanceComparator())
            SortPreference.ActivityType -> activitiesItems.sortedWith(ActivityTypeComparator())
            else -> activitiesItems
        }
    }

    /**
     * Builds the activity item models from the stored activity lines, their stats and the saved snapshots.
     *
     * Whenever non-empty line stats arrive, the line names are updated through [LineStatsManager].
     *
     * @return A Flow of ActivityItemModel lists.
     */
    private fun activitiesItemsFlow(): Flow<List<ActivityItemModel>> {
        // Only the main tab asks for a capped count; other sources observe every activity line.
        @Suppress("UNCHECKED_CAST")
        val lineAggregateList = ((if (sourceType == SourceType.MainSavedTab) {
            lineDao.observeLineCount(LineType.ACTIVITY, MAIN_TAB_LINE_COUNT)
        } else {
            lineDao.getLinesFlowable(LineType.ACTIVITY)
        }) as Flowable<List<LineEntity>>).share()
        val lineStatsFlowable = lineAggregateList
            .switchMap { lines ->
                with(lineStatsManager) { viewModelScope.getLineStatsFlow(lines) }
                    .asFlowable(viewModelScope.coroutineContext)
                    .startWith(emptyMap<UUID, LinePointDerivedRecord>())
                    .subscribeOn(Schedulers.io())
            }
            .startWith(emptyMap<UUID, LinePointDerivedRecord>())
            .share()
        val lineNamesUpdateFlowable = lineStatsFlowable
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }
            .switchMapSingle {
                // Runs only when the stats map is non-empty, so lines without loaded stats never
                // trigger a name update.
                rxSingle {
                    lineStatsManager.updateActivityLineNames(it.values.toList())
                }
            }
            .startWith(Unit)
            .subscribeOn(Schedulers.io())
        // The name-update result is ignored; it is combined in only so the update runs while the
        // list is observed.
        return Flowable.combineLatest(lineAggregateList, lineStatsFlowable, lineNamesUpdateFlowable) { activities, lineStats, _ ->
            Pair(activities, lineStats)
        }
            .map { (lines, parents) ->
                lines.map { it: LineEntity ->
                    val stats = parents[it.uuid]
                    // A line whose stats have not loaded yet still gets an item, with zero
                    // distance and no start point.
                    toActivityItem(lineAggregate = it, stats)
                }
            }
            .asFlow()
            .let { activitiesItemsFlow ->
                combine(activitiesItemsFlow, savedTabHelper.getMapSnapshotsFlow()) { items, snapshots ->
                    items.map {
                        // Snapshots are matched by line UUID. With no snapshot, both snapshot and
                        // snapshotSize are null.
                        it.copy(snapshot = snapshots[it.uuid], snapshotSize = snapshots[it.uuid]?.length())
                    }
                }
            }
    }

    /**
     * A Flow that emits the current sort preference.
     *
     * @see SortPreference
     */
    private fun settingsFlow(): Flow<SortPreference> {
        return settingsRepository.activitiesSortObservable.asFlow()
    }

    /**
     * A blank unit leaves the value alone, so unitless fields get no trailing separator.
     */
    private fun formatValueWithUnit(infoField: InfoField): String = if (infoField.unit.isNotBlank()) {
        resources.getString(
            R.string.value_and_measurement_unit,
            infoField.value,
            infoField.unit
        )
    } else {
        infoField.value
    }

    /**
     * Converts a line entity to an ActivityItem.
     *
     * @param lineAggregate The line entity.
     * @param stats The stats of the line, if loaded.
     * @return The ActivityItem created in place of the line entity
     */
    private fun toActivityItem(lineAggregate: LineEntity, stats: LinePointDerivedRecord?): ActivityItemModel {
        // A null colorIndex falls back to the default line color.
        val lineColor = lineAggregate.colorIndex
            ?.let { LineColor.fromIndex(it.toInt()) }
            ?: LineColor.defaultColor()

        //mapping between activity type and sport/sub-sport
        val activity = Activity.fromSport(lineAggregate.sport, lineAggregate.subSport)
            ?: Activity.defaultActivity()

        val activityType = activity.toActivityType()
        val distanceSystem = unitsSettingsRepository.distanceSystem
        // No stats means a distance of 0.0.
        val distance: Double = stats?.distance?.toDouble() ?: 0.0
        val convertedDistance = Distance(distance * 1.0)

        // Read once per item build, so distances are refreshed only when the list is rebuilt, not
        // when the user moves.
        val userLocation = locationManager.getLastKnownGeoPoint()
        val startPoint = stats?.startPoint ?: INVALID_POINT
        // Converts meters to kilometers, e.g. 2500 m gives 2.5. If no distance can be computed,
        // Double.MAX_VALUE puts the item last under the distance sort.
        val distanceToActivity = boundsOf(userLocation, startPoint)?.run { meters * 0.001 } ?: Double.MAX_VALUE

        val iconColors = resources.iconColors
        // The outlined asset variant is used only for activity types that have an icon color
        // entry.
        val outlined = activityType.iconRes in iconColors
        val srcSet = ActivityAssetResolver.INSTANCE.resolveAssetCode(activity, outlined, lineAggregate.assetType)
        val name = stats?.name
        val formattedFirstValue: String
        val formattedSecondValue: String
        val formattedThirdValue: String

        val info = with(savedTabHelper) { activityType.buildActivityStats(stats, distanceSystem, activity) }

        formattedFirstValue = formatValueWithUnit(info.first)
        formattedSecondValue = formatValueWithUnit(info.second)
        formattedThirdValue = formatValueWithUnit(info.third)

        // The displayed date prefers the start date and falls back to the creation date.
        val datToShow = lineAggregate.startDate ?: lineAggregate.creationDate
        return ActivityItemModel(
            lineAggregate.uuid,
            activityType,
            name,
            dateFormatter.formatLibraryTime(datToShow),
            activityStringResources.getName(activity),
            lineAggregate.creationDate,
            dateFormatter.format(lineAggregate.creationDate),
            convertedDistance,
            distanceToActivity,
            formattedFirstValue,
            formattedSecondValue,
            formattedThirdValue,
            srcSet,
            outlined,
            LineColorResources.getArgbColor(lineColor),
            mbr = stats.boundingBox,
            startPoint = stats.startPoint,
        )
    }
}
