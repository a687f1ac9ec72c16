/*
 * Holds an editable set of collection rules and compares it against the rules last loaded or
 * saved. ruleStates keeps one slot per CollectionRuleType, and that slot is null while that kind
 * is off. Each update method copies the map, changes one slot and publishes the new map, so
 * collectors see each edit as a new value. initializeCollectionRules fills savedRules and replays
 * each rule through the same update paths, which also drives the calendar selection. resetRules
 * and saveRules roll edits back to savedRules, updateSavedRules snapshots the edits, and
 * applyRules filters library items with the active rules.
 */
package ui.compose.saved.collections.rules

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue
import com.garmin.explore.library.datastore.CollectionRule
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.time.LocalDate
import java.time.YearMonth
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import ui.compose.saved.collections.rules.calendar.CalendarViewModel
import ui.compose.saved.collections.rules.calendar.toLocalDate
import ui.compose.saved.library.LibraryItemModel
import ui.compose.util.CollectionRulesHelper
import ui.compose.util.endOfDay
import ui.compose.util.startOfDay
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager

class CreateRulesViewModel(
    resources: Resources,
    private val collectionRulesHelper: CollectionRulesHelper,
    private val combinedExploreDeviceDatabaseRecordsManager: CombinedExploreDeviceDatabaseRecordsManager
) : ViewModel() {

    /**
     * Every rule type is a key from the start, so the loops in resetRules and clearEmptyRules
     * visit all kinds even when none is set.
     */
    private val ruleStates = MutableStateFlow<Map<CollectionRuleType, CollectionRule?>>(CollectionRuleType.values().associateWith { null })
    val ruleStatesFlow: StateFlow<Map<CollectionRuleType, CollectionRule?>> = ruleStates.asStateFlow()

    private val filterList = MutableStateFlow(emptyList<LibraryItemModel>())
    val filterListFlow: StateFlow<List<LibraryItemModel>> = filterList.asStateFlow()

    // Enabled while the edited rules differ from the saved ones
    fun isDoneButtonEnabled(): Flow<Boolean> = combine(savedRulesFlow, ruleStatesFlow.map { it.values }) { original, modified ->
        val originalFilters = original.orEmpty()
        // savedRulesFlow starts as null, so until rules are loaded the edits are compared against
        // an empty list.
        val modifiedFilters = modified.filterNonEmpty().toList()
        !rulesMatch(originalFilters, modifiedFilters)
    }

    val calendar = CalendarViewModel(resources)
    /**
     * If the current month is not in calendar.months, indexOfFirst gives -1 and the index falls
     * back to 0; resetMonthIndex applies the same rule.
     */
    private val monthIndex = MutableStateFlow(calendar.months.indexOfFirst { it.yearMonth == YearMonth.now() }
        .let { if (it >= 0) it else 0 })
    val monthIndexFlow: StateFlow<Int> = monthIndex

    private val pairedDevices = MutableStateFlow(emptyList<DeviceRuleState>())
    val pairedDevicesFlow: Flow<List<DeviceRuleState>> = pairedDevices.asStateFlow()

    /**
     * Replays a stored rule through the interactive paths. Item types and unit ids go through
     * toggling methods, so each one flips its membership in the current state, and one already
     * selected is removed rather than added. A date range selects its start day and then its end
     * day on the calendar. A location rule is stored as it is.
     */
    private fun applyCollectionRule(collectionRule: CollectionRule) {
        when (collectionRule) {
            is CollectionRule.ItemTypes -> collectionRule.types.forEach { updateItemTypesStates(it.toItemType()) }
            is CollectionRule.DeviceRule -> collectionRule.unitIds.forEach { updateSelectedDevices(UnitId.unitIdFromLong(it)) }
            is CollectionRule.Location -> ruleStates.value = ruleStates.value + (CollectionRuleType.LOCATION to collectionRule)
            is CollectionRule.DateRange -> {
                selectDate(collectionRule.startDate.toLocalDate())
                selectDate(collectionRule.endDate.toLocalDate())
            }
        }
    }

    fun resetMonthIndex() {
        monthIndex.value = calendar.months.indexOfFirst { it.yearMonth == YearMonth.now() }.let {
            if (it < 0) 0 else it
        }
    }

    private val savedRules: MutableStateFlow<List<CollectionRule>?> = MutableStateFlow(null)
    val savedRulesFlow: StateFlow<List<CollectionRule>?> = savedRules.asStateFlow()

    /**
     * Clearing the calendar first lets a replayed date rule select from scratch. Each saved rule
     * is replayed for its effect on the calendar and slots, then newStates overwrites ruleStates,
     * so each slot ends up holding the first saved rule of its type, or null.
     */
    fun resetRules() {
        filterList.value = emptyList()
        val filters = savedRules.value.orEmpty()
        calendar.clearSelection()
        if (filters.isEmpty()) {
            // With no saved rules every slot is turned off, but all keys stay in the map.
            ruleStates.value = ruleStates.value.mapValues { null }
            return
        }
        val newStates = mutableMapOf<CollectionRuleType, CollectionRule?>()
        ruleStates.value.forEach { (type, _) ->
            val filter = filters.firstOrNull { it.toRuleType() == type }
            if (filter != null) {
                applyCollectionRule(filter)
            }
            newStates[type] = filter
        }
        ruleStates.value = newStates
    }

    /**
     * A start with no end gives a one-day range, from startOfDay to endOfDay of that date. Start
     * and end span from the start of the first day to the end of the last. A null start leaves the
     * slot unchanged. copy keeps the rule's UUID, and the cast expects the DATE slot to hold a
     * DateRange.
     */
    fun updateDateRangeStates(startDate: Date?, endDate: Date?) {
        val newStates = ruleStates.value.toMutableMap()
        val filter = (newStates[CollectionRuleType.DATE] ?: CollectionRuleType.DATE.createRule()) as CollectionRule.DateRange
        if (startDate != null && endDate == null) {
            newStates[CollectionRuleType.DATE] = filter.copy(
                startDate = startOfDay(startDate),
                endDate = endOfDay(startDate)
            )
        } else if (startDate != null && endDate != null) {
            newStates[CollectionRuleType.DATE] = filter.copy(
                startDate = startOfDay(startDate),
                endDate = endOfDay(endDate)
            )
        }
        ruleStates.value = newStates
    }

    /**
     * Flips one item type: if its objectType is in the set it is removed, otherwise added, and the
     * rule is rebuilt with a new random UUID each time. Example: types {A}, toggling A gives an
     * empty set, which clearEmptyRules later turns into null.
     */
    fun updateItemTypesStates(itemType: ItemType) {
        val newStates = ruleStates.value.toMutableMap()
        val filter = (newStates[CollectionRuleType.ITEM_TYPE] ?: CollectionRuleType.ITEM_TYPE.createRule()) as CollectionRule.ItemTypes
        val newSet = filter.types.toMutableList()
        newStates[CollectionRuleType.ITEM_TYPE] = if (filter.types.contains(itemType.objectType)) {
            CollectionRule.ItemTypes(UUID.randomUUID(), newSet.filter { it.toItemType() != itemType }.toSet())
        } else {
            CollectionRule.ItemTypes(UUID.randomUUID(), (newSet + itemType.objectType).toSet())
        }
        ruleStates.value = newStates
    }

    /**
     * Turning a kind on inserts an empty placeholder rule: no types, no unit ids, zero
     * coordinates, or a date range with both ends at Date(0L). Turning DATE off also clears the
     * calendar selection and returns the shown month to the current one.
     */
    fun toggleRule(rule: CollectionRuleType) {
        val newStates = ruleStates.value.toMutableMap()
        if (newStates[rule] == null) {
            newStates[rule] = when (rule) {
                CollectionRuleType.ITEM_TYPE -> CollectionRule.ItemTypes(UUID.randomUUID(), emptySet())
                CollectionRuleType.DATE -> CollectionRule.DateRange(UUID.randomUUID(), Date(0L), Date(0L))
                CollectionRuleType.LOCATION -> CollectionRule.Location(
                    UUID.randomUUID(), 0.0, 0.0, 0.0, 0.0, DbCoordinateSystem.GCJ02
                )
                CollectionRuleType.DEVICE -> CollectionRule.DeviceRule(UUID.randomUUID(), emptySet())
            }
        } else {
            newStates[rule] = null
            if (rule == CollectionRuleType.DATE) {
                calendar.clearSelection()
                resetMonthIndex()
            }
        }
        ruleStates.value = newStates
    }

    /**
     * The filtered current rules become the list that isDoneButtonEnabled and saveRules compare
     * against.
     */
    fun updateSavedRules() {
        savedRules.value = ruleStates.value.values.filterNonEmpty().toList()
    }

    /**
     * Flips the device's unsigned unit id in the DEVICE rule; unlike item types, the rule keeps
     * its existing collection UUID. Example: ids {5}, toggling 5 leaves an empty set.
     */
    fun updateSelectedDevices(unitId: UnitId) {
        val newStates = ruleStates.value.toMutableMap()
        val filter = (newStates[CollectionRuleType.DEVICE] ?: CollectionRuleType.DEVICE.createRule()) as CollectionRule.DeviceRule
        val newSet = filter.unitIds.toMutableSet()
        val id = unitId.unitIdUnsignedValue()
        if (newSet.contains(id)) {
            newSet.remove(id)
        } else {
            newSet.add(id)
        }
        newStates[CollectionRuleType.DEVICE] = CollectionRule.DeviceRule(filter.collection, newSet)
        ruleStates.value = newStates
    }

    /**
     * calendar.selectDate works out the start and end from the new day and its own current
     * selection, and that pair is written into the DATE slot.
     */
    fun selectDate(newDate: LocalDate) {
        val (start, end) = calendar.selectDate(newDate)
        updateDateRangeStates(start, end)
    }

    /**
     * Property initializers and init blocks run in declaration order, so pairedDevices already
     * exists when the collector starts.
     */
    init {
        addPairedDevicesListener()
    }

    fun addPairedDevicesListener() {
        viewModelScope.launch {
            // distinctUntilChanged skips emissions equal to the previous list; a null list yields
            // only the Explore entry.
            combinedExploreDeviceDatabaseRecordsManager.combinedDeviceModelsList.asFlow().distinctUntilChanged().collect {
                // Paired devices followed by the Explore entry
                pairedDevices.value = (it?.filter { device ->
                    device.paired != null
                }?.map { device ->
                    val paired = device.paired
                    val registered = device.exploreRegistered
                    // The id prefers the paired unit id and falls back to the registered one; !!
                    // throws if both are null.
                    val id = (paired?.unitId ?: registered.unitId)!!
                    // Name order: registered nickname, first connected product name, paired
                    // product name, then an empty string.
                    val name = registered.nickname ?: device.connect.firstOrNull()?.productDisplayName ?: paired?.productDisplayName ?: ""
                    val image = registered.let {
                        // Empty registered links count as missing, so the next source is tried;
                        // the paired URL is used even if empty.
                        it.imageLink?.ifEmpty { null } ?: it.imageLinkFromConnect?.ifEmpty { null }
                    } ?: paired?.imageUrl ?: device.connect.mapNotNull { it.imageURL }.firstOrNull() ?: ""
                    DeviceRuleState.Device(id, name, image)
                } ?: emptyList()) + DeviceRuleState.Explore()
            }
        }
    }

    fun applyRules(libraryItems: List<LibraryItemModel>) {
        viewModelScope.launch {
            // The rules are read when the coroutine runs. With no active rules the result is an
            // empty list, not every item.
            val filters = ruleStatesFlow.value.values.filterNonEmpty()
            if (filters.isEmpty()) {
                filterList.value = emptyList()
                return@launch
            } else {
                filterList.value = collectionRulesHelper.filterLibraryItems(libraryItems, filters.toList())
            }
        }
    }

    /**
     * Order and UUIDs are ignored. Each rule in r2 needs a rule of the same kind in r1 with equal
     * dates, types or unit ids. Any two Location rules count as equal, whatever their
     * coordinates.
     */
    private fun rulesMatch(r1: List<CollectionRule?>, r2: List<CollectionRule?>): Boolean {
        val rules1 = r1.filterNonEmpty()
        val rules2 = r2.filterNonEmpty()
        // Two empty lists match.
        if (rules1.isEmpty() && rules2.isEmpty()) return true
        if (rules1.size != rules2.size) return false
        // Matched rules are not consumed, so with equal sizes two rules of one kind in r2 can both
        // match the same rule in r1.
        return rules2.map { rule ->
            when (rule) {
                is CollectionRule.DateRange -> {
                    rules1.find {
                        it is CollectionRule.DateRange
                                && it.startDate == rule.startDate
                                && it.endDate == rule.endDate
                    } != null
                }

                is CollectionRule.ItemTypes -> {
                    rules1.find {
                        it is CollectionRule.ItemTypes && it.types == rule.types
                    } != null
                }

                is CollectionRule.Location -> rules1.find { it is CollectionRule.Location } != null
                is CollectionRule.DeviceRule -> {
                    rules1.find {
                        it is CollectionRule.DeviceRule && it.unitIds == rule.unitIds
                    } != null
                }
            }
        }.all { it }
    }

    /**
     * Steps back one month and never goes below index 0.
     */
    fun previousMonth() {
        val index = monthIndex.value
        if (index > 0) {
            monthIndex.value = index - 1
        }
    }

    /**
     * Turns off kinds whose rule is empty: no types, no unit ids, or an unset date range. Location
     * is always kept, and every key stays in the map.
     */
    fun clearEmptyRules() {
        val newStates = mutableMapOf<CollectionRuleType, CollectionRule?>()
        ruleStates.value.forEach {
            val value = it.value
            var newValue: CollectionRule? = null
            when (value) {
                is CollectionRule.Location -> newValue = value
                is CollectionRule.ItemTypes -> if (value.types.isNotEmpty()) {
                    newValue = value
                }
                is CollectionRule.DateRange -> if (!value.isUnset) {
                    newValue = value
                }
                is CollectionRule.DeviceRule -> if (value.unitIds.isNotEmpty()) {
                    newValue = value
                }
                null -> Unit
            }
            newStates[it.key] = newValue
        }
        ruleStates.value = newStates
    }

    /**
     * Returns true when the edits equal savedRules, and in that case it reloads the edits from
     * savedRules. A false result leaves the edits as they are. savedRules itself is never written
     * here.
     */
    fun saveRules(): Boolean {
        val match = rulesMatch(savedRules.value.orEmpty(), ruleStates.value.values.filterNonEmpty().toList())
        if (match) {
            resetRules()
        }
        return match
    }

    /**
     * Steps forward one month and never passes the last index of calendar.months.
     */
    fun nextMonth() {
        val index = monthIndex.value
        if (index < calendar.months.size - 1) {
            monthIndex.value = index + 1
        }
    }

    /**
     * monthIndex is not recomputed after the rebuild.
     */
    fun clearCalendar() {
        calendar.buildMonths()
    }

    /**
     * Only an emission that arrives while savedRules is null is taken, so later database changes
     * do not overwrite edits in progress. If that emission is null, the next one is considered.
     * Replaying through applyCollectionRule fills ruleStates and the calendar.
     */
    fun initializeCollectionRules(collectionUUID: UUID) {
        viewModelScope.launch {
            collectionRulesHelper.observeCollectionRules(collectionUUID).collect {
                if (savedRules.value == null) {
                    savedRules.value = it
                    savedRules.value?.forEach { rule ->
                        applyCollectionRule(rule)
                    }
                }
            }
        }
    }
}
