/*
 * Watches the map, network, settings and download-service sources while the owning lifecycle is
 * resumed, and decides which map packages to download automatically for the visible region. On
 * resume, `start` launches one coroutine per source, and each hands its values to a collector
 * object built with this listener. On pause, `stop` cancels those coroutines. The `state` flow is
 * shared by all of them. Changes to its show-permission flag or region feed
 * `availableMapsAndAutoDownloads`. That method publishes automatic downloads to
 * `availableDownloads` and offers the remaining preferred packages to
 * `mapAutomaticDownloadManager`.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapProjectionController
import geolocation.WhereAmIUpdateWorker
import geomath.INVALID_POINT
import geomath.TileSource
import geomath.containsPoint
import geomath.rectCenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelChildren
import com.garmin.mapengine.MapRenderedType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitFirstOrDefault
import map.MapType
import map.automatic.MapAutomaticDownloadManager
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadServiceHolder
import map.models.DownloadPackage
import util.NetworkConnectionObserver
import util.CoroutineDispatcherProvider
import util.updateValue

class MapAutomaticDownloadGestureListener(
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val networkConnectionObserver: NetworkConnectionObserver,
    internal val mapAutomaticDownloadManager: MapAutomaticDownloadManager,
    coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val mapConnectionManager: MapConnectionManager,
    private val mapAutomaticDownloadSettingsRepository: MapAutomaticDownloadSettingsRepository,
    internal val mapViewModel: MapProjectionController,
    private val mapDownloadServiceConnection: MapDownloadServiceHolder,
    mapProjectionFactory: TileSource,
    private val chinaMapModeSettingsRepository: ChinaMapModeSettingsRepository,
    internal val whereAmIUpdateWorker: WhereAmIUpdateWorker.Scheduler
) : LifecycleObserver, CoroutineScope {

	/**
	 * A SupervisorJob keeps one failing collector from cancelling its siblings or the scope
	 * itself.
	 */
	private val job = SupervisorJob()
	/**
	 * All collectors and the download decision run on the provider's main dispatcher unless they
	 * switch context themselves.
	 */
	override val coroutineContext: CoroutineContext = job + coroutineDispatcherProvider.main

	internal val state = MutableStateFlow(
		MapAutomaticDownloadGestureListenerState(
			mapProjection = mapProjectionFactory.getTile(INVALID_POINT, 12)
		)
	)

	/**
	 * Every call launches a fresh set of collectors, so a resume after a pause rebuilds what the
	 * pause cancelled.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	fun start() {
		addChinaMapsModeListener()
		addNetworkConnectionStateListener()
		addSelectedMapTypeListener()
		addRenderResultListener()

		addMapAutomaticDownloadStartOptionListener()

		addMapDownloadServiceConnectionListener()
		addStateListener()

		addAutomaticallyMapDownloadsListener()

		addMapProjectionListener()
	}


	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	fun stop() {
		// Only the children are cancelled, not the job, so the scope stays active and a later
		// `start` can launch into it again.
		coroutineContext.cancelChildren()
	}

	/**
	 * If the service holder returns no initialization flow, the coroutine ends at once without
	 * collecting anything.
	 */
	internal fun addMapDownloadServiceInitializationStateListener() {
		launch {
			val mapDownloadServiceInitializationStateListener =
				mapDownloadServiceConnection.initializationStateFlow() ?: return@launch
			mapDownloadServiceInitializationStateListener.collect(InitializationStateCollector(this@MapAutomaticDownloadGestureListener))
		}
	}

	/**
	 * Empty lists are dropped, so the collector only sees non-empty results. Because the source is
	 * a StateFlow, an equal list set twice is emitted only once.
	 */
	private fun addAutomaticallyMapDownloadsListener() {
		launch {
			availableDownloads.asStateFlow()
				.filter { downloads -> downloads.isNotEmpty() }
				.collect(AutomaticDownloadsCollector(this@MapAutomaticDownloadGestureListener))
		}
	}

	private fun addChinaMapsModeListener() {
		launch {
			chinaMapModeSettingsRepository.observeChinaMapMode()
				.asFlow()
				.collect(ChinaMapsModeCollector(this@MapAutomaticDownloadGestureListener))
		}
	}

	private fun addMapAutomaticDownloadStartOptionListener() {
		launch {
			mapAutomaticDownloadSettingsRepository.mapAutomaticDownloadStartOptionObservable
				.asFlow()
				.collect(StartOptionCollector(this@MapAutomaticDownloadGestureListener))
		}
	}

	private fun addMapDownloadServiceConnectionListener() {
		launch {
			// Each connect launches another initialization-state collector.
			mapDownloadServiceConnection.connectionStateFlow()
				.collect(MapDownloadServiceConnectionCollector(this@MapAutomaticDownloadGestureListener))
		}
	}

	private fun addMapProjectionListener() {
		launch {
			mapViewModel.projectionFlowable
				.asFlow()
				.collect(MapProjectionCollector(this@MapAutomaticDownloadGestureListener))
		}
	}

	private fun addNetworkConnectionStateListener() {
		launch {
			networkConnectionObserver.observeNetworkConnectionState()
				.collect(NetworkStateCollector(this@MapAutomaticDownloadGestureListener))
		}
	}

	/**
	 * Each emitted render-result list is narrowed to its `MapRenderedType` elements before it is
	 * wrapped and collected.
	 */
	private fun addRenderResultListener() {
		launch {
			val renderResults = mapViewModel.renderResultsFlowable
				.asFlow()
				.map { results -> results.filterIsInstance<MapRenderedType>() }
			RenderedResultMapFlow(renderResults, this@MapAutomaticDownloadGestureListener)
				.collect(RenderResultCollector(this@MapAutomaticDownloadGestureListener))
		}
	}

	private fun addSelectedMapTypeListener() {
		launch {
			mapConnectionManager.stateFlow
				.collect(SelectedMapTypeCollector(this@MapAutomaticDownloadGestureListener))
		}
	}

	private fun addStateListener() {
		launch {
			// The where-am-I update is requested for every state emission, before
			// distinctUntilChanged drops repeated pairs.
			state.asSharedFlow()
				.onEach {
					whereAmIUpdateWorker.enqueueOneTimeWork()
				}
				.map { currentState ->
					currentState.isAllowedToShowAvailableMaps to currentState.region
				}
				.distinctUntilChanged()
				.collect { (isAllowedToShowAvailableMaps, region) ->
					availableMapsAndAutoDownloads(isAllowedToShowAvailableMaps, region)
				}
		}
	}

	/**
	 * Holds the latest automatically chosen packages. It is reset to an empty list when a handled
	 * region yields no automatic downloads.
	 */
	private val availableDownloads = MutableStateFlow<List<DownloadPackage>>(emptyList())

	/**
	 * Returns at once when showing available maps is not allowed. Otherwise it skips regions
	 * already covered, fetches the packages for the region, picks the preferred types, and splits
	 * them into automatic downloads and offered ones. It then recurses on any region queued
	 * meanwhile.
	 */
	internal suspend fun availableMapsAndAutoDownloads(isAllowedToShowAvailableMaps: Boolean, currentRegion: MapRegion) {
		if (!isAllowedToShowAvailableMaps) {
			return
		}

		try {
			// A region whose center lies in an already handled region with the same zoom is skipped
			state.value.lastHandledRegion?.also { previousRegion ->
				val shouldHandleRegion =
					previousRegion.geoRect.containsPoint(currentRegion.geoRect.rectCenter())
							&& previousRegion.zoom == currentRegion.zoom
				// Here `true` means "skip". For example, a previous region at zoom 12 whose
				// rectangle holds the new center skips the new one; the same rectangle at zoom 11
				// does not.
				if (shouldHandleRegion) return

				// While a region is still in `lastHandledRegion`, a new uncovered region is only
				// recorded through `CurrentRegionUpdate`; no package lookup happens for it here.
				state.updateValue(CurrentRegionUpdate(currentRegion))
				return
			}

			state.value.handledRegions.forEach { previousRegion ->
				val shouldHandleRegion =
					previousRegion.geoRect.containsPoint(currentRegion.geoRect.rectCenter())
							&& previousRegion.zoom == currentRegion.zoom
				if (shouldHandleRegion) return
			}

			// The region is recorded before the suspending query below, so emissions that arrive
			// during the query see it.
			state.updateValue(AutoDownloadRegionUpdate(currentRegion))

			val downloads = exploreMapDownloadManager.getDownloadsAvailableForMBRSuspendable(currentRegion.geoRect)
			val availableTypes = downloads.map { it.type }

			val mapTypeFromPreferences = state.value.selectedMapType

			// Check for user preferences
			val selectedMapTypes = mapTypeFromPreferences?.let { MapType.compatibleTypes(it) } ?: emptySet()
			val zoom = currentRegion.zoom
			// `state` supplies the default type when it has one. Otherwise the first China-mode
			// value decides, taken as false if the observable completes empty: NAV when it is
			// true, OSM16 when it is false.
			val defaultMapTypeByChinaMode = state.value.defaultMapType
				?: if (chinaMapModeSettingsRepository.observeChinaMapMode().awaitFirstOrDefault(false)) {
					MapType.NAV
				} else {
					MapType.OSM16
				}

			// For example, if the selected type's compatible set shares nothing with the fetched
			// types, or it holds a detailed type at zoom 9, the default set replaces it.
			val preferredMapTypes = selectedMapTypes
				.let {
					when {
						it.isEmpty() ->
							// Without preferred map types, we fall into a default mode
							setOf(defaultMapTypeByChinaMode)
						it.intersect(availableTypes).isEmpty() ->
							// If the last map type selected is no longer available, we also fall into a default mode
							setOf(defaultMapTypeByChinaMode)
						it.intersect(MapType.detailedMapTypes).isNotEmpty() && zoom < 10 ->
							// Detailed map types are not used below zoom level 10
							setOf(defaultMapTypeByChinaMode)
						else -> it
					}
				}

			// NAV-type packages are kept even when not preferred. Installed packages are always
			// dropped.
			val preferredDownloads = downloads
				.filter {
					val isDownloadPreferred = it.type in preferredMapTypes
					val isNavTypeDownload = it.type.isNavType
					val shouldUseDownload = isDownloadPreferred || isNavTypeDownload
					shouldUseDownload && !it.isAlreadyInstalled
				}

			// With nothing to download, the pending region is read between the two resets and then
			// handled recursively with the current permission flag.
			if (preferredDownloads.isEmpty()) {
				state.updateValue(FirstGroupReset)

				val region = state.value.nextRegionToHandle
				state.updateValue(SecondGroupReset)

				if (region != null) {
					availableMapsAndAutoDownloads(state.value.isAllowedToShowAvailableMaps, region)
				}
				return
			}

			val newDownloads = mapAutomaticDownloadManager.filterNewMaps(preferredDownloads.toSet())

			// The first NAV package with no item downloading; it is appended below only when at
			// least one automatic download remains.
			val navMapNotDownloaded = preferredDownloads.firstOrNull { it.type.isNavType && !it.isAnyItemDownloading }

			val automaticDownloadsAvailable = newDownloads
				.filter {
					val isItemPreferred = it.type in preferredMapTypes
					val isPreferredAndNotDownloading = isItemPreferred && !it.isAnyItemDownloading
					isPreferredAndNotDownloading
				}

			val automaticDownloads = if (state.value.isDownloadAllowed()) {
				automaticDownloadsAvailable
					.filter {
						// The limit is strict: with a maximum of 100, a package of exactly 100
						// bytes is not downloaded automatically.
						it.downloadBytes < mapAutomaticDownloadSettingsRepository.getMaxSize()
					}
			} else {
				emptyList()
			}
				.let {
					if (it.isNotEmpty()) {
						it + listOfNotNull(navMapNotDownloaded)
					} else {
						it
					}
				}
			// A non-empty value here reaches the `AutomaticDownloadsCollector`.
			availableDownloads.value = automaticDownloads

			// An appended NAV package is part of `automaticDownloads`, so it is also removed from
			// what is offered.
			val remainingPreferredDownloads = preferredDownloads - automaticDownloads

			mapAutomaticDownloadManager.offer(remainingPreferredDownloads.toSet())

			state.updateValue(ThirdGroupReset)

			val region = state.value.nextRegionToHandle
			state.updateValue(FourthGroupReset)
			// The current region is added through `RegionAddedUpdate` only after the pending
			// region was read and `FourthGroupReset` applied. Handling then continues with that
			// pending region.
			state.updateValue(RegionAddedUpdate(currentRegion))

			if (region != null) {
				availableMapsAndAutoDownloads(state.value.isAllowedToShowAvailableMaps, region)
			}
		} catch (e: Throwable) {
			// Any failure applies `FifthGroupReset`. Cancellation is rethrown so the coroutine
			// still stops, while other errors end the call silently.
			state.updateValue(FifthGroupReset)
			if (e is CancellationException) throw e
		}
	}

}
