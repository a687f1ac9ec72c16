package ui.collection.playback

import analytics.ExploreAnalytics.Event
import analytics.ExploreAnalytics.Parameter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.garmin.analytics.AnalyticsTracker2
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.PlaybackFragmentBinding
import com.garmin.explore.assets.Activity
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapProjectionController
import geomath.GeoRect2
import geomath.Rect2
import geomath.insetBy
import geomath.toNavArg
import ui.createNavigationHelper
import ui.map.MapEvent
import ui.map.MapHostLifecycleFactory
import ui.map.MapMode
import ui.map.MapTouchController
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapViewController
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.map.pick.MapPickStore
import ui.onlinefind.OnlineFindViewModel
import ui.details.MapInsets
import ui.throttleFirstClicks
import ui.viewBindingDelegate
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class PlaybackFragment : if_.h_2(R.layout.playback_fragment), MapViewConfigurationProvider {

    override val mapViewConfiguration = MapViewConfiguration.Playback
    private val views: PlaybackFragmentBinding by viewBindingDelegate(PlaybackFragmentBinding::bind)

    lateinit var lineLayerFactory: MapHostLifecycleFactory
    lateinit var detailsProvider: MapInsets
    lateinit var lineObserver: PlaybackLineObserver
    lateinit var playbackFactory: PlaybackViewModelFactory
    lateinit var analytics: AnalyticsTracker2

    lateinit var mapModel: MapProjectionController
    lateinit var mapSettingsFactory: MapSettingsViewModelFactory
    lateinit var annotationController: MapAnnotationController
    lateinit var mapComponent: MapDataSource
    private val navArgs: PlaybackFragmentArgs by navArgs()
    private val viewModel: PlaybackViewModel by viewModels {
        playbackFactory.createFactory()
    }
    /**
     * Scoped to the activity, so settings pushed here are seen by other screens of the same
     * activity.
     */
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsFactory.createFactory(mapModel)
    }

    private val disposables = wf.a_2()
    private var playTimer: wf.b_2? = null
    private var currentLocation: GeoRect2? = null

    private lateinit var gestureHandler: MapTouchController
    private lateinit var mapViewController: MapViewController

    /**
     * The view parameter is unused and exists to match the listener signature.
     */
    private fun navigateBack(view: View) = createNavigationHelper().popBackStack()

    private fun onMapTouch(view: View, event: MotionEvent): Boolean =
        gestureHandler.handleTouch(event)

    private fun getSpeedButton(binding: PlaybackFragmentBinding) = binding.playbackControls.playbackSpeed

    private fun getTimeView(binding: PlaybackFragmentBinding) = binding.playbackControls.playbackTime

    private fun getUndoButton(binding: PlaybackFragmentBinding) = binding.playbackControls.playbackUndo

    private fun getDurationView(binding: PlaybackFragmentBinding) = binding.playbackControls.playbackDuration

    private fun getNextSegmentButton(binding: PlaybackFragmentBinding) = binding.segmentSelectorNext

    private fun getPlayPauseButton(binding: PlaybackFragmentBinding) = binding.playbackControls.playbackPlayPause

    private fun getPreviousSegmentButton(binding: PlaybackFragmentBinding) = binding.segmentSelectorPrevious

    private fun getRedoButton(binding: PlaybackFragmentBinding) = binding.playbackControls.playbackRedo

    private fun getSeekBar(binding: PlaybackFragmentBinding) = binding.playbackControls.playbackSeekBar

    private fun getSettingsButton(binding: PlaybackFragmentBinding) = binding.playbackControls.playbackSettings

    private fun logPlaybackStarted() {
        // Only hunting with dogs is reported as a hunt. Every other activity type is reported as
        // not a hunt.
        analytics.track(Event.Playback, when (navArgs.activityType) {
            Activity.HUNTING_WITH_DOGS -> Parameter.PlaybackIsHunt.Yes
            else -> Parameter.PlaybackIsHunt.No
        })
    }

    private fun stopPlayTimer() {
        playTimer?.a()
        playTimer = null
    }

    private fun startPlayTimer() {
        // Runs on every PLAYING view state, so the null check keeps repeated states from stacking
        // a second timer.
        if (playTimer == null) {
            playTimer = sf.t_2.t0(1000, TimeUnit.MILLISECONDS)
                .v0 { PlaybackEvent.PauseEvent }
                .g1({
                    viewModel.sendEvent(it)
                }, ::logPlaybackError)
        }
    }

    private fun centerMapOn(mbr: GeoRect2) = mapViewController.actionConsumer.accept(
        MapEvent.MapEventSetMbr(
            mbr,
            insetBy(
                Rect2(
                    views.map.width,
                    views.map.height
                ), detailsProvider.playbackInsets()
            )
        )
    )

    private fun logPlaybackError(e: Throwable) {
        dk.a_2.d(e)
    }

    private fun logMapUpdateError(e: Throwable) {
        dk.a_2.d(e)
    }

    override fun onPause() {
        super.onPause()
        // Stopping the timer here means no ticks reach the view model while the screen is not
        // resumed. If the state is still PLAYING after onResume subscribes again, the timer is
        // started again.
        stopPlayTimer()
        disposables.g()
        // The map state is kept in the view model, which outlives the view, and onResume restores
        // it before any new subscriptions are made.
        viewModel.mapOverlay = mapViewController.createState()
    }

    override fun onResume() {
        super.onResume()
        viewModel.mapOverlay?.let { mapViewController.restoreState(it) }
        disposables.e(gestureHandler.eventRelay.g1(mapViewController.actionConsumer, ::logMapUpdateError))

        disposables.e(
            ge.d_2.d(views.map)
                .g1({
                    // Uses the collection insets from the map's current width and height each time
                    // this emits. Centering the camera uses the playback insets instead.
                    mapModel.applyChange(
                        insetBy(
                            Rect2(
                                views.map.width,
                                views.map.height
                            ), detailsProvider.collectionInsets()
                        )
                    )
                }, ::logPlaybackError)
        )

        disposables.e(
            mapComponent.secondaryFlow.H().E0(vf.a_2.c())
                .g1(mapViewController.coordinateSystemConsumer, ::logPlaybackError)
        )

        // Runs on every resume, so the load event is sent again each time. A null list loads
        // nothing. A malformed UUID string throws here, before the merged stream and its error
        // handler exist.
        val loadIntent = sf.t_2.u0(PlaybackEvent.LoadDataEvent(navArgs.lineUuids?.map { UUID.fromString(it) }
            .orEmpty()))

        val playPauseIntent = getPlayPauseButton(views)
            .throttleFirstClicks()
            .v0 { PlaybackEvent.ScrubEndEvent }

        val undoIntent = ge.d_2.a(getUndoButton(views))
            .v0 { PlaybackEvent.JumpPlaybackEvent(PlaybackDirection.BACKWARD) }

        val redoIntent = ge.d_2.a(getRedoButton(views))
            .v0 { PlaybackEvent.JumpPlaybackEvent(PlaybackDirection.FORWARD) }

        val settingsIntent = getSettingsButton(views)
            .throttleFirstClicks()
            .v0 { PlaybackEvent.StopEvent }

        val resetIntent = ge.d_2.a(getSpeedButton(views))
            .v0 { PlaybackEvent.ResetEvent }

        val disableFollowIntent = mapViewController.modeObservable
            .X { it is MapMode.Unlocked }
            .v0 { PlaybackEvent.RestartEvent }

        val updateMbrLockIntent = views.mapCenterButton
            .throttleFirstClicks()
            .v0 { PlaybackEvent.ScrubStartEvent }

        // Splits the seek bar events into user progress updates and stop-tracking events
        val seekIntent = he.d_2.a(getSeekBar(views))
            .Q1()
            .M0 {
                sf.t_2.x0(
                    it
                        .X { changeEvent ->
                            changeEvent is he.k_2 && changeEvent.a()
                        }
                        .v0 { changeEvent -> PlaybackEvent.SeekEvent((changeEvent as he.k_2).b()) },
                    it
                        .X { changeEvent -> changeEvent is he.m_2 }
                        .v0 { PlaybackEvent.PlayEvent }
                )
            }

        val previousSegmentIntent = getPreviousSegmentButton(views)
            .throttleFirstClicks()
            .v0 { PlaybackEvent.ChangePlaybackSegmentEvent(PlaybackDirection.BACKWARD) }

        val nextSegmentIntent = getNextSegmentButton(views)
            .throttleFirstClicks()
            .v0 { PlaybackEvent.ChangePlaybackSegmentEvent(PlaybackDirection.FORWARD) }

        disposables.e(
            sf.t_2.A0(
                loadIntent,
                playPauseIntent,
                settingsIntent,
                undoIntent,
                redoIntent,
                resetIntent,
                disableFollowIntent,
                updateMbrLockIntent,
                seekIntent,
                previousSegmentIntent,
                nextSegmentIntent
            ).g1(viewModel::sendEvent) { dk.a_2.e(it, "Error processing input") }
        )

        disposables.e(
            viewModel.viewStateObservable.E0(vf.a_2.c()).g1({ viewState ->

                if (viewState.locked && viewState.mbr != null && currentLocation != viewState.mbr) {
                    centerMapOn(viewState.mbr)
                    currentLocation = viewState.mbr
                }

                // Forgetting the last box while unlocked makes the next lock recenter even if the
                // box has not changed.
                if (!viewState.locked) {
                    currentLocation = null
                }

                views.toolbar.title = viewState.title
                getTimeView(views).text = viewState.formattedTime
                getDurationView(views).text = viewState.formattedDuration
                views.mapCenterButton.setImageResource(viewState.iconResId)
                // Max is set before progress because the seek bar clamps progress to the current
                // max. A larger time would otherwise be cut to the old duration.
                getSeekBar(views).max = viewState.duration
                getSeekBar(views).progress = viewState.time

                getPlayPauseButton(views).setImageResource(viewState.playbackState.iconRes)
                // Only PLAYING and PAUSED touch the timer; any other state leaves it as it is.
                when (viewState.playbackState) {
                    PlaybackState.PLAYING -> startPlayTimer()
                    PlaybackState.PAUSED -> stopPlayTimer()
                    else -> { } // Do nothing
                }

                getSpeedButton(views).text = viewState.formattedSpeed

                // The selector is hidden only when neither direction has a segment. With one
                // direction available it stays visible and the other button is disabled.
                views.segmentSelector.isGone = !viewState.hasPreviousSegment && !viewState.hasNextSegment
                getPreviousSegmentButton(views).isEnabled = viewState.hasPreviousSegment
                getNextSegmentButton(views).isEnabled = viewState.hasNextSegment
                views.segmentTime.text = viewState.segmentFormattedTime
            }) { dk.a_2.e(it, "View state error") }
        )

        disposables.e(
            viewModel.viewEffectObservable.E0(vf.a_2.c()).g1({ viewEffect ->
                if (viewEffect is PlaybackViewEffect.OpenSettingsViewEffect) {
                    // The settings page is opened through the shared model, carrying this
                    // playback's activity type.
                    sharedMapSettingsViewModel.pushState(
                        MapSettingsPageState.LineDisplaySettings(
                            true,
                            navArgs.activityType
                        )
                    )
                }
            }) { dk.a_2.e(it, "View effect error") }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolves the navigation arguments early
        navArgs.lineUuids

        views.toolbar.setNavigationOnClickListener(::navigateBack)

        gestureHandler = MapTouchController(requireContext())

        views.map.setOnTouchListener(::onMapTouch)
        views.map.setOnGenericMotionListener(gestureHandler)
        mapViewController = MapViewController(
            null,
            null,
            mapModel,
            annotationController,
            views.map,
            MapPickStore(),
            Rect2(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels),
            (24 * resources.displayMetrics.density).roundToInt(),
            OnlineFindViewModel()
        )

        // These observers are tied to the view lifecycle, so they end with the view rather than
        // with the fragment.
        viewLifecycleOwner.lifecycle.addObserver(lineObserver)
        viewLifecycleOwner.lifecycle.addObserver(lineLayerFactory.createLifecycleObserver(views.map, mapModel))

        // Logged only on first creation, so recreating the view from saved state does not count
        // another playback.
        if (savedInstanceState == null) {
            logPlaybackStarted()
        }

        sharedMapSettingsViewModel.toolTipState.observe(viewLifecycleOwner, Observer {
            it?.also {
                createNavigationHelper().navigateToDirections(
                    PlaybackDirections.factory.create(viewModel.currentViewState.mbr?.toNavArg())
                )
            }
        })
    }
}
