/*
 * Tracks which map packages are offered for automatic download and keeps their available, queued,
 * cancelled, installed and error status in one state flow. Four collectors started at
 * construction, on the io dispatcher, fold in-progress packages, cancelled ids, installed packages
 * and connectivity changes into that state. Callers change it through offer, queueDownload and
 * cancelDownload, which also forward the work to the download manager. Card events are one-shot
 * SingleUseValue wrappers: offer emits EXPAND when the available list changes, and both clear
 * methods emit HIDE.
 */
package map.automatic

import android.content.res.Resources
import app.logger.LoggerFacade
import ch.qos.logback.classic.Logger
import com.garmin.android.apps.explore.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import map.download.ExploreMapDownloadManager
import map.models.DownloadPackage
import util.CoroutineDispatcherProvider
import util.NetworkConnectionObserver
import util.SingleUseValue
import util.updateValue

class MapAutomaticDownloadManager(
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val networkConnectionObserver: NetworkConnectionObserver,
    coroutineDispatcherProvider: CoroutineDispatcherProvider,
    resources: Resources
) : CoroutineScope {

    private val state = MutableStateFlow(AutomaticDownloadManagerState())
    val stateFlow = state.asSharedFlow()

    /**
     * Starts as null, so no card event reaches cardEventFlow until offer or a clear method sets
     * one.
     */
    private val cardEventState = MutableStateFlow<SingleUseValue<MapAutomaticDownloadCardEvent>?>(null)
    val cardEventFlow = cardEventState.asSharedFlow().filterNotNull()

    /**
     * Emits only when the error flips between None and any other value, so a change from
     * NoInternet to NotEnoughSpace does not emit.
     */
    private val hasErrorFlow = state.asStateFlow().map {
        it.error != MapAutomaticDownloadError.None
    }.distinctUntilChanged()

    /**
     * The scope runs on the main dispatcher by default, but every collector in init overrides it
     * with io.
     */
    private val job = Job()
    private val context = coroutineDispatcherProvider.main + job
    override val coroutineContext: CoroutineContext
        get() = context

    val availableMaps: Flow<Set<DownloadPackage>> =
        stateFlow.map { state -> state.availableMaps }

    private val logger: Logger =
        LoggerFacade.getLogger("${resources.getString(R.string.explore_logger_name)}#ExploreMapAutomaticDownloadManager")

    init {
        // In-progress packages replace queuedPackages outright, and any in-progress id leaves
        // cancelledMaps. Example: cancelled {a,b} with {b} in progress gives queued {b} and
        // cancelled {a}.
        launch(coroutineDispatcherProvider.io) {
            exploreMapDownloadManager.getInProgressPackagesWithoutThrottle().asFlow()
                .map { activePackages ->
                    activePackages.map {
                        it.id
                    }.toSet()
                }
                .collect { inProgressIds ->
                    state.updateValue {
                        it.copy(
                            queuedPackages = inProgressIds,
                            cancelledMaps = it.cancelledMaps - inProgressIds
                        )
                    }
                }
        }

        launch(coroutineDispatcherProvider.io) {
            // Each id from packageIdFlow is moved from the queue to the cancelled set.
            exploreMapDownloadManager.packageIdFlow.collect { packageId ->
                state.updateValue { state ->
                    state.copy(
                        queuedPackages = state.queuedPackages - packageId,
                        cancelledMaps = state.cancelledMaps + packageId
                    )
                }
            }
        }

        launch(coroutineDispatcherProvider.io) {
            exploreMapDownloadManager.getSharedInstalledPackages().asFlow()
                .collect { installedPackages ->
                    val installedMapsIds =
                        installedPackages.map { it.id }

                    // Every installed id leaves availableMaps, but only packages that were also
                    // offered join installedMapPackages and leave the queue. Example: available
                    // {a,b} and installed {b,c} give available {a}, and b is added to installed
                    // and removed from the queue; c is ignored.
                    state.updateValue { state ->
                        val availableMap = state.availableMaps
                        val availableMapIds = availableMap.map { it.id }
                        val installedAvailableMaps = installedPackages
                            .filter { it.id in availableMapIds }
                            .toSet()

                        val installedAvailableMapIds = installedAvailableMaps.map { it.id }

                        state.copy(
                            availableMaps = availableMap.filterNot { it.id in installedMapsIds }
                                .toSet(),
                            queuedPackages = state.queuedPackages - installedAvailableMapIds,
                            installedMapPackages = state.installedMapPackages + installedAvailableMaps
                        )
                    }
                }
        }

        // The first connection state is dropped, so starting offline does not set NoInternet; only
        // later transitions change the error.
        launch(coroutineDispatcherProvider.io) {
            networkConnectionObserver.observeNetworkConnectionState()
                .map { connection ->
                    connection.isConnected
                }
                // Ignore the first emitted connection state
                .drop(1)
                .collect { isConnected ->
                    state.updateValue {
                        it.copy(
                            error = if (!isConnected) {
                                MapAutomaticDownloadError.NoInternet
                            } else {
                                // Reconnecting clears only NoInternet, so a NotEnoughSpace error
                                // survives a reconnect.
                                if (it.error == MapAutomaticDownloadError.NoInternet) {
                                    MapAutomaticDownloadError.None
                                } else {
                                    it.error
                                }
                            }
                        )
                    }
                }
        }
    }

    suspend fun cancelDownload(id: String) {
        // The id is marked cancelled in state before the suspending manager call, so observers see
        // the cancellation even while that call is pending.
        state.updateValue {
            val canceledMapsWithNewItem = it.cancelledMaps + id
            it.copy(
                queuedPackages = it.queuedPackages - id,
                cancelledMaps = canceledMapsWithNewItem
            )
        }
        logger.info("Map with id: $id was Canceled")
        exploreMapDownloadManager.cancelDownload(id, preventEvents = true)
    }

    /**
     * Resets the whole state, including the cancelled list, unlike
     * clearAllExceptCanceledListAndHideCard.
     */
    fun clearAllAndHideCard() {
        state.updateValue {
            AutomaticDownloadManagerState()
        }
        cardEventState.value = SingleUseValue(MapAutomaticDownloadCardEvent.HIDE)
    }

    fun clearAllExceptCanceledListAndHideCard() {
        state.updateValue {
            it.copy(
                availableMaps = emptySet(),
                queuedPackages = emptySet(),
                installedMapPackages = emptySet()
            )
        }
        cardEventState.value = SingleUseValue(MapAutomaticDownloadCardEvent.HIDE)
    }

    fun getAvailableList() = state.value.availableMaps.toList()

    fun getAvailableMapIds(): List<String> =
        state.value.availableMaps.map { it.id }

    fun getCanceledMapIds() = state.value.cancelledMaps

    fun getCanceledMapsIdsFlow() = stateFlow.map { state: AutomaticDownloadManagerState -> state.cancelledMaps }

    fun getHasError() = hasErrorFlow

    /**
     * Uses a snapshot of the cancelled ids taken at call time and keeps the input's iteration
     * order.
     */
    fun filterNewMaps(maps: Set<DownloadPackage>): List<DownloadPackage> {
        val canceledList = getCanceledMapIds()
        return maps.filter { downloadPackage -> downloadPackage.id !in canceledList }
    }

    fun findMapById(id: String): DownloadPackage? {
        return getAvailableList().firstOrNull { it.id == id }
    }

    /**
     * Available maps already recorded as downloaded in the database are kept as they are, and
     * offered packages with the same ids are dropped in favour of them. Any other earlier
     * available map is discarded. Example: available [a], a in the database, offer {a,b} gives
     * filteredList [a] and a new list of [b,a].
     */
    suspend fun offer(downloadPackages: Set<DownloadPackage>) {
        if (downloadPackages.isEmpty()) return

        val sharedFlowList = exploreMapDownloadManager.getDownloadedPackagesFromDb()
        val installedMapIds = sharedFlowList.map { it.id }

        val mutableAvailableList = getAvailableList()
        val mutableAvailableIds = getAvailableMapIds()

        val filteredList =
            mutableAvailableList.filter { availableMap -> availableMap.id in installedMapIds }
        val filteredListIds = filteredList.map { it.id }

        val newAvailableList =
            downloadPackages.filterNot { it.id in filteredListIds } + filteredList
        val newAvailableMapIds = newAvailableList.map { it.id }

        // This compares lists, so order matters: ids [b,a] against [a] differ, and even the same
        // ids in another order count as a change that triggers an update and EXPAND.
        if (newAvailableMapIds != mutableAvailableIds) {

            state.updateValue {
                it.copy(availableMaps = newAvailableList.toSet())
            }
            cardEventState.value = SingleUseValue(MapAutomaticDownloadCardEvent.EXPAND)
        }
    }

    suspend fun queueDownloadById(id: String) {
        // An id that is not among the available maps is ignored without any state change.
        val map = findMapById(id) ?: return
        return queueDownload(listOf(map))
    }

    suspend fun queueDownload(queuedMaps: List<DownloadPackage>) {
        // While offline the call returns before touching state or storage, so nothing is queued
        // and no error changes.
        if (state.value.error == MapAutomaticDownloadError.NoInternet) {
            return
        }

        val hasSpace = exploreMapDownloadManager.hasSufficientStorage(queuedMaps)
        // Insufficient storage makes actualQueue null, so no ids are queued or removed from the
        // cancelled set, but the error is still updated below.
        val actualQueue = queuedMaps.takeIf { hasSpace }
        val currentPackagesIds = actualQueue?.map { it.id }?.toSet() ?: emptySet()

        state.updateValue { state ->
            val cancelledWithoutQueued = state.cancelledMaps - currentPackagesIds
            state.copy(
                queuedPackages = state.queuedPackages + currentPackagesIds,
                cancelledMaps = cancelledWithoutQueued,
                error = when {
                    // NotEnoughSpace is set only when no other error is present, and it is cleared
                    // only when it is the current error, so NoInternet is never overwritten here.
                    !hasSpace && state.error == MapAutomaticDownloadError.None -> MapAutomaticDownloadError.NotEnoughSpace
                    hasSpace && state.error == MapAutomaticDownloadError.NotEnoughSpace -> MapAutomaticDownloadError.None
                    else -> state.error
                }
            )
        }

        // The download manager is called only when storage sufficed, after state already lists
        // these ids as queued.
        if (actualQueue != null) {
            actualQueue.forEach {
                logger.info("Map with id = ${it.id} was Queued")
            }
            exploreMapDownloadManager.queueDownload(actualQueue, waitOnUnzip = true)
        }
    }

    companion object
}
