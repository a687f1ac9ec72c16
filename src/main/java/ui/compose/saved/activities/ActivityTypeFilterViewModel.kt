/*
 * Builds the filter list from per-sport counts and holds the chosen activity type. Each emission
 * of the line DAO's flow becomes an AllActivities item carrying the total count, followed by one
 * item per activity type. The selection lives in a state flow that the filter page reads and
 * writes.
 */
package ui.compose.saved.activities

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.garmin.explore.assets.Activity
import app.library.entity.LineDao
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import strings.ActivityStringResources
import ui.iconColors
import ui.compose.util.toActivityType
import app.library.entity.SportCount
import util.ActivityAssetResolver

class ActivityTypeFilterViewModel @Inject constructor(
    private val lineDao: LineDao,
    private val activityStringResources: ActivityStringResources,
    private val resources: Resources,
) : ViewModel() {

    /**
     * Starts at NoActivityType. As a state flow it keeps only the latest value and does not
     * re-emit an equal one.
     */
    private val selectedType = MutableStateFlow<ActivityTypeSelection>(ActivityTypeSelection.NoActivityType)

    /**
     * The DAO flow is cast without a check, so a wrong element type would fail only when an
     * element is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun getActivitiesTypes(): Flow<List<ActivityListItem>> = (lineDao
        .observeLines() as Flow<List<SportCount>>)
        .map { lines ->
            val units = lines.sumOf {
                it.count
            }
            listOf(
                // All activities item with the total units
                ActivityListItem.AllActivities(units)
            ).plus(
                // One item per activity type
                lines.groupBy {
                    // Rows whose sport pair maps to the same activity merge into one item, and so
                    // do rows that map to none and fall back to GENERIC. For example, counts 3 and
                    // 2 give one item with 5. groupBy keeps first-seen order.
                    Activity.fromSport(it.sport, it.subSport) ?: Activity.GENERIC
                }.map {
                    val name = activityStringResources.getName(it.key)
                    val units = it.value.sumOf { it.count }
                    // The detailed asset is used only when the type's icon has icon colours.
                    val includeActivityDetails = resources.iconColors.contains(
                        it.key.toActivityType().iconRes
                    )

                    // iconTint is always null here, so the row uses its fallback color unless the
                    // item is outlined.
                    ActivityListItem.ConcreteActivityTypeItem(
                        name = name,
                        iconId = ActivityAssetResolver.INSTANCE.resolveMainAssetCode(
                            it.key, includeActivityDetails
                        ),
                        outlined = includeActivityDetails,
                        numOfActivities = units,
                        iconTint = null,
                    )
                }
            )
        }

    fun observeSelectedType(): Flow<ActivityTypeSelection> =
        selectedType
            .asStateFlow()

    fun setSelectedActivityType(selectedActivityType: ActivityTypeSelection) {
        selectedType.value = selectedActivityType
    }
}
