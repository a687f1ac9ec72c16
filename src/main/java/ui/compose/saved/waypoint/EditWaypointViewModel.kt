/*
 * Backs a waypoint editing screen with three copies of the waypoint. editedWaypoint is rebuilt
 * from the store on each emission of loadWaypointDetails. draftWaypoint holds the screen's text
 * fields and is seeded once from that load. savedWaypoint is the draft converted back by
 * EditWaypointHelper.toWaypoint in the collector started from init. observeCanSaveWaypoint and
 * saveWaypointChanges compare savedWaypoint with editedWaypoint, and saving writes savedWaypoint's
 * fields to the collection store. Zoom, tab, page, symbol category, keyboard and click state live
 * in separate flows that the screen reads and sets directly.
 */
package ui.compose.saved.waypoint

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.mapengine.ElevationService
import com.garmin.sync.TransactionKey
import app.library.entity.PartHistory
import app.library.entity.RecentWaypointSymbol
import app.library.entity.TransactionDao
import app.library.entity.WaypointEntity
import app.library.entity.WaypointSymbolDao
import app.display.getSymbolIcon
import app.display.symbolCode
import geolocation.GeolocationPreferences
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.isValid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlow
import ui.compose.util.LabelResource
import ui.waypoint.symbol.WaypointSymbolCategory
import rf.Distance
import util.SingleUseValue
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * Every coroutine here runs in viewModelScope, so collectors and pending saves are cancelled when
 * the ViewModel is cleared.
 */
class EditWaypointViewModel(
    private val collectionDao: CollectionLineStore,
    private val transactionDao: TransactionDao,
    private val editWaypointHelper: EditWaypointHelper,
    private val recentWaypointSymbolDao: WaypointSymbolDao,
    private val resources: Resources,
    private val geoLocationPreferences: GeolocationPreferences,
    private val elevationLookup: ElevationService,
) : ViewModel() {

    private val zoom = MutableStateFlow(0f)
    private val selectedTab = MutableStateFlow<LabelResource>(LabelResource.IconLabel)
    private val selectedPage = MutableStateFlow(0)
    /**
     * Null until setSymbolCategory is first called; observeSymbolCategory filters null, so
     * collectors get nothing before that.
     */
    private val symbolCategory = MutableStateFlow<SingleUseValue<WaypointSymbolCategory>?>(null)
    /**
     * No replay buffer, so a click emitted while nothing collects is dropped.
     */
    private val clickEvents = MutableSharedFlow<SingleUseValue<WaypointIconState>>()
    /**
     * The waypoint as last read from the store; it is the baseline that edits are compared
     * against.
     */
    private val editedWaypoint = MutableStateFlow(WaypointState())
    /**
     * Holds the user's current edits in WaypointState form, not what is stored; only
     * saveWaypointChanges writes it out.
     */
    private val savedWaypoint = MutableStateFlow(WaypointState())
    /**
     * Null until the first load, and every setWaypoint setter leaves it null until then, so edits
     * made before loading are lost.
     */
    private val draftWaypoint = MutableStateFlow<EditWaypointUiState?>(null)
    /**
     * Public and separate from keyboardVisibilityEvents; updateKeyboardVisibility does not change
     * it.
     */
    val keyboardVisibleState = MutableStateFlow(false)
    private val keyboardVisibilityEvents = MutableSharedFlow<Boolean>()

    /**
     * Starts the draft collector before any load, so savedWaypoint follows the draft as soon as it
     * is seeded.
     */
    init {
        listenForWaypointUpdates()
    }

    fun saveWaypointChanges() {
        viewModelScope.launch(Dispatchers.IO) {
            val saved = savedWaypoint.value
            val edited = editedWaypoint.value

            val creationDate = editedWaypoint.value.creationDate
            // Only GCJ02 is kept; any other coordinate system is stored as WGS84.
            val coordinateSystem = if (saved.centerPoint.coordinateSystem == GeoCoordinateSystem.GCJ02) {
                DbCoordinateSystem.GCJ02
            } else {
                DbCoordinateSystem.WGS84
            }

            // Only update the timestamp if there was an edit
            val timestamp = transactionDao.getTransactionTime(TransactionKey.CURRENT).toInt()
            // One PartHistory is shared by both parts, so data and notes edited together get the
            // same date and transaction time.
            val partHistory = PartHistory(Date(), timestamp, false)
            val waypointNeedsUpdate = editWaypointHelper.isSameWaypoint(saved, edited).not()
            val waypointDataTimestamp = if (waypointNeedsUpdate) partHistory else edited.dataPartHistory

            // Plain string equality, so a change in whitespace alone counts as a notes edit.
            val notesNeedUpdate = saved.notes != edited.notes
            val waypointNoteTimestamp = if (notesNeedUpdate) partHistory else edited.notePartHistory

            // Maps the icon resource back to a Symbol: first saved's icon, then edited's, then the
            // default. If two symbols share an icon, the first in Symbol.values() wins.
            val icon = Symbol.values().firstOrNull { it.getSymbolIcon() == saved.iconRes }
            val rawSymbol = if (icon != null) {
                symbolCode(icon)
            } else {
                symbolCode(Symbol.values().firstOrNull { it.getSymbolIcon() == edited.iconRes } ?: Symbol.defaultSymbol())
            }

            // For example, saved with no elevation and a depth of 12 m stores elevationMeters -12;
            // a blank name is replaced by the formatted creation date.
            val updatedWaypoint = WaypointEntity(
                uuid = saved.uuid,
                dataPart = WaypointEntity.DataPart(
                    creationDate = creationDate,
                    // A depth is stored as a negative elevation
                    elevationMeters = saved.elevation?.meters ?: saved.depth?.let { -it.meters },
                    latitude = saved.centerPoint.latDegrees,
                    longitude = saved.centerPoint.lngDegrees,
                    coordinateSystem = coordinateSystem,
                    name = saved.name.takeIf { it.isNotBlank() } ?: editWaypointHelper.formatDate(creationDate),
                    rawSymbol = rawSymbol,
                ),
                notePartHistory = waypointNoteTimestamp.takeIf { notesNeedUpdate } ?: edited.notePartHistory,
                dataPartHistory = waypointDataTimestamp.takeIf { waypointNeedsUpdate } ?: edited.dataPartHistory,
                noteText = saved.notes
            )

            // The waypoint is written before its symbol is recorded as recent. The caller does not
            // wait for either write.
            collectionDao.updateWaypoints(listOf(updatedWaypoint))
            recentWaypointSymbolDao.insertRecentSymbolSuspend(
                RecentWaypointSymbol(rawSymbol)
            )
        }
    }

    /**
     * Each setSymbolCategory wraps the value in a new SingleUseValue, so setting the same category
     * twice still emits.
     */
    fun observeSymbolCategory(): Flow<SingleUseValue<WaypointSymbolCategory>> = symbolCategory.filterNotNull()
    fun setSymbolCategory(newValue: WaypointSymbolCategory) {
        symbolCategory.value = SingleUseValue(newValue)
    }

    fun observeSelectedTab(): Flow<LabelResource> = selectedTab
    fun selectTab(tabItem: LabelResource) {
        selectedTab.value = tabItem
    }

    fun observeSelectedPage(): StateFlow<Int> = selectedPage.asStateFlow()
    fun setSelectedPage(page: Int) {
        selectedPage.value = page
    }

    fun observeZoom(): Flow<Float> = zoom
    fun setZoom(zoomAmount: Float) {
        zoom.value = zoomAmount
    }

    /**
     * Adapts the preference's reactive stream to a Flow without changing its values.
     */
    fun observeLocationUpdates(): Flow<Boolean> {
        return geoLocationPreferences.shouldHideCoordinateObservable.asFlow()
    }

    fun isKeyboardVisible(): Boolean = keyboardVisibleState.value
    fun observeKeyboardVisibility(): Flow<Boolean> = keyboardVisibilityEvents.asSharedFlow()
    /**
     * Emits through a coroutine because emit suspends; with no collector the value is dropped.
     */
    fun updateKeyboardVisibility(isVisible: Boolean) {
        viewModelScope.launch {
            keyboardVisibilityEvents.emit(isVisible)
        }
    }
    fun setKeyboardVisible(isVisible: Boolean) {
        keyboardVisibleState.value = isVisible
    }

    /**
     * Each draft setter copies the current draft with one field replaced and does nothing while
     * the draft is null.
     */
    fun setWaypointSymbol(newValue: Symbol) {
        draftWaypoint.value = draftWaypoint.value?.copy(iconRes = newValue.getSymbolIcon())
    }

    fun setWaypointLatitudeText(newLatitudeString: String) {
        draftWaypoint.value = draftWaypoint.value?.copy(formattedLatitude = newLatitudeString)
    }

    fun setWaypointLongitudeText(newLongitudeString: String) {
        draftWaypoint.value = draftWaypoint.value?.copy(formattedLongitude = newLongitudeString)
    }

    /**
     * The text goes into the draft's formattedDepth field.
     */
    fun setWaypointDescription(description: String?) {
        draftWaypoint.value = draftWaypoint.value?.copy(formattedDepth = description)
    }

    fun setWaypointElevation(elevation: String?) {
        draftWaypoint.value = draftWaypoint.value?.copy(formattedElevation = elevation)
    }

    fun setWaypointName(newName: String) {
        draftWaypoint.value = draftWaypoint.value?.copy(name = newName)
    }

    fun setWaypointNotes(newNotesString: String) {
        draftWaypoint.value = draftWaypoint.value?.copy(notes = newNotesString)
    }
    /**
     * The helper's pair is read as latitude first and longitude second.
     */
    fun setWaypointLocation(point: GeoPoint2d) {
        val coordinates = editWaypointHelper.formatCoordinates(point)
        draftWaypoint.value = draftWaypoint.value?.copy(
            formattedLatitude = coordinates.first,
            formattedLongitude = coordinates.second
        )
    }

    /**
     * Follows the draft, so the center moves as coordinates are edited, before anything is saved.
     */
    fun observeWaypointCenter(): Flow<GeoPoint2d> = observeSavedWaypoint().map { it.centerPoint }

    fun observeDraftWaypoint() = draftWaypoint.asStateFlow()

    fun handleClick(click: WaypointIconState) {
        viewModelScope.launch {
            clickEvents.emit(SingleUseValue(click))
        }
    }

    /**
     * For example, if only the notes changed and the center point is valid, this yields true. An
     * invalid center point always yields false.
     */
    fun observeCanSaveWaypoint(): Flow<Boolean> {
        return combine(editedWaypoint.asStateFlow(), observeSavedWaypoint().distinctUntilChanged()) { edited, saved ->
            val saveableCoordinates = saved.centerPoint.isValid()
            val coordinateNeedsUpdate = editWaypointHelper.isSameWaypoint(edited, saved).not()
            val notesNeedUpdate = edited.notes != saved.notes
            saveableCoordinates && (coordinateNeedsUpdate || notesNeedUpdate)
        }
    }

    /**
     * The waypoint and the recent symbols (limited by the integer resource) are combined, so a
     * change in either rebuilds the state. Each call starts another collector.
     */
    fun loadWaypointDetails(waypointUuid: UUID) {
        viewModelScope.launch(Dispatchers.Main) {
            combine(
                collectionDao.observeWaypoint(waypointUuid).asFlow(),
                recentWaypointSymbolDao.observeRecentSymbols(resources.getInteger(R.integer.recent_waypoint_symbol_limit))
            ) { collection, mostRecentSymbolUsed -> collection to mostRecentSymbolUsed }
                .distinctUntilChanged()
                .collect { (collection, mostRecentSymbolsUsed) ->
                    val centerPoint = GeoPoint2d(collection.latitude ?: Double.NaN, collection.longitude ?: Double.NaN)
                    // The stored elevation wins; only when none is stored is the elevation service
                    // asked for the height at the center point.
                    val elevation = collection.dataPart.elevationMeters?.let { Distance(it.toDouble()) }
                        ?: elevationLookup.elevationAtPoint(centerPoint)
                    // The stored value is split by sign. For example, -12 m gives elevation null
                    // and depth 12 m, and 0 m gives elevation 0 and no depth.
                    val loadedWaypoint = WaypointState(
                        uuid = collection.uuid,
                        name = collection.name,
                        creationDate = collection.timestamp,
                        centerPoint = centerPoint,
                        // A negative elevation is shown as a depth
                        elevation = elevation?.takeIf { it.isPositive() || it.isZero() },
                        depth = elevation?.takeIf { it.isNegative() }?.abs(),
                        notes = collection.noteText ?: "",
                        iconRes = (
                            Symbol.fromCode(collection.dataPart.rawSymbol) ?: Symbol.defaultSymbol()
                        ).getSymbolIcon(),
                        dataPartHistory = collection.dataPartHistory,
                        notePartHistory = collection.notePartHistory,
                        recentSymbols = mostRecentSymbolsUsed.map { recentSymbol ->
                            Symbol.fromCode(recentSymbol.rawSymbol) ?: Symbol.defaultSymbol()
                        },
                    )
                    // The baseline is replaced on every emission, so a store update changes what
                    // counts as an edit.
                    editedWaypoint.value = loadedWaypoint
                    // The draft is seeded only once, so later store updates do not overwrite what
                    // the user is typing.
                    if (draftWaypoint.value == null) {
                        draftWaypoint.value = with(editWaypointHelper) { loadedWaypoint.toUiState() }
                    }
                }
        }
    }

    /**
     * Called from init; calling it again adds a second collector writing the same flow.
     */
    fun listenForWaypointUpdates() {
        viewModelScope.launch(Dispatchers.Main) {
            // mapNotNull skips a null draft and any draft the helper cannot convert, so
            // savedWaypoint keeps its last value then.
            draftWaypoint.asStateFlow()
                .mapNotNull { uiState -> uiState?.let { with(editWaypointHelper) { uiState.toWaypoint() } } }
                .distinctUntilChanged()
                .collect { updatedWaypoint ->
                    savedWaypoint.value = updatedWaypoint
                }
        }
    }

    /** The point the map is centred on, as the screen last asked; null until it asks. */
    private val mapCenter = MutableStateFlow<GeoPoint2d?>(null)
    fun mapProjectionData(): Flow<GeoPoint2d?> = mapCenter
    /**
     * SetMapCenterLocation is the only intent handled; it stores the point for mapProjectionData.
     */
    fun handleIntent(intent: EditWaypointIntent) {
        when (intent) {
            is EditWaypointIntent.SetMapCenterLocation -> mapCenter.value = intent.point
        }
    }

    /**
     * Returns the same flow as observeDraftWaypoint, typed as a nullable Flow.
     */
    fun observeDraftWaypointState(): Flow<EditWaypointUiState?> = draftWaypoint.asStateFlow()
    fun observeSavedWaypoint(): Flow<WaypointState> = savedWaypoint.asStateFlow()
    fun observeClickEvents(): Flow<SingleUseValue<WaypointIconState>> = clickEvents.asSharedFlow()
}
