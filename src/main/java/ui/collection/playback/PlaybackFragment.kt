/*
 * Runs a map-based playback screen: button, seek bar and map-mode input, plus one load request,
 * are merged into a single stream of PlaybackEvent values sent to PlaybackViewModel, and each view
 * state it emits is drawn onto the toolbar, controls and map camera. While the state is PLAYING, a
 * one-second interval timer sends IncrementPlaybackTime. onViewCreated builds the gesture detector
 * and MapViewController that onResume needs. onResume adds every subscription to one
 * CompositeDisposable, and onPause clears it, stops the timer and saves the map state in the view
 * model for the next resume.
 */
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
import base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.layoutChanges
import com.jakewharton.rxbinding3.widget.SeekBarProgressChangeEvent
import com.jakewharton.rxbinding3.widget.SeekBarStopChangeEvent
import com.jakewharton.rxbinding3.widget.changeEvents
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.PlaybackFragmentBinding
import com.garmin.explore.assets.Activity
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapProjectionController
import geomath.GeoRect2
import geomath.Rect2
import geomath.GeoPointConverter
import geomath.inset
import ui.createNavigationHelper
import ui.map.MapEvent
import ui.map.MapGestureDetector
import ui.map.MapHostLifecycleFactory
import ui.map.MapMode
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

class PlaybackFragment : BaseFragment(R.layout.playback_fragment), MapViewConfigurationProvider {

    override val mapViewConfiguration = MapViewConfiguration.Playback
    private val views: PlaybackFragmentBinding by viewBindingDelegate(PlaybackFragmentBinding::bind)

    lateinit var lineLayerFactory: MapHostLifecycleFactory
    lateinit var detailsProvider: MapInsets
    lateinit var lineObserver: PlaybackLineObserver
    lateinit var playbackFactory: PlaybackViewModelFactory
    lateinit var analytics: AnalyticsEventTracker

    lateinit var mapModel: MapProjectionController
    internal lateinit var mapSettingsFactory: MapSettingsViewModelFactory
    lateinit var annotationController: MapAnnotationController
    lateinit var mapComponent: MapDataSource
    private val navArgs: PlaybackFragmentArgs by navArgs()
    private val viewModel: PlaybackViewModel by viewModels {
        playbackFactory.createFactory()
    }
    /**
     * Activity-scoped, so other fragments in the same activity share this instance; its factory
     * reads mapModel, which must be set before first access.
     */
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsFactory.createFactory(mapModel)
    }

    private val disposables = CompositeDisposable()
    /**
     * Null means no timer is running; startPlayTimer relies on this to avoid starting a second
     * interval.
     */
    private var playTimer: Disposable? = null
    /**
     * Last MBR the camera was centered on while locked, so repeated states with the same MBR do
     * not recenter the camera.
     */
    private var currentLocation: GeoRect2? = null

    private lateinit var gestureHandler: MapGestureDetector
    private lateinit var mapViewController: MapViewController

    private fun navigateBack(view: View) = createNavigationHelper().popBackStack()

    private fun onMapTouch(view: View, event: MotionEvent): Boolean =
        gestureHandler.onTouchEvent(event)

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

    /**
     * Sends the playback analytics event, with the hunt parameter Yes only for HUNTING_WITH_DOGS
     * and No for every other activity type.
     */
    private fun logPlaybackStarted() {
        analytics.track(Event.Playback, when (navArgs.activityType) {
            Activity.HUNTING_WITH_DOGS -> Parameter.PlaybackIsHunt.Yes
            else -> Parameter.PlaybackIsHunt.No
        })
    }

    private fun stopPlayTimer() {
        playTimer?.dispose()
        // Clearing the reference lets the next startPlayTimer call create a fresh timer.
        playTimer = null
    }

    private fun startPlayTimer() {
        // Every PLAYING view state calls this, so the null check keeps one timer alive; the first
        // tick arrives after 1000 ms, and Observable.interval emits on RxJava's computation
        // scheduler by default.
        if (playTimer == null) {
            playTimer = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .map { PlaybackEvent.IncrementPlaybackTime }
                .subscribe({
                    viewModel.sendEvent(it)
                }, ::logPlaybackError)
        }
    }

    /**
     * Fits the camera to the given bounds inside the map view's current pixel size, shrunk by the
     * playback insets, so the track is not framed under the controls.
     */
    private fun centerMapOn(mbr: GeoRect2) = mapViewController.actionConsumer.accept(
        MapEvent.MapEventSetMbr(
            mbr,
            Rect2(
                views.map.width,
                views.map.height
            ).inset(detailsProvider.playbackInsets())
        )
    )

    private fun logPlaybackError(e: Throwable) {
        Timber.e(e)
    }

    private fun logMapUpdateError(e: Throwable) {
        Timber.e(e)
    }

    override fun onPause() {
        super.onPause()
        // Stopping the timer and clearing subscriptions means no events reach the view model while
        // paused; clear, unlike dispose, keeps the container reusable on the next onResume.
        stopPlayTimer()
        disposables.clear()
        // The view model outlives the view, so this snapshot can be restored by onResume.
        viewModel.mapOverlay = mapViewController.createState()
    }

    override fun onResume() {
        super.onResume()
        // Restores the saved map state before any new subscriptions start sending map events.
        viewModel.mapOverlay?.let { mapViewController.restoreState(it) }
        disposables.add(gestureHandler.actions().subscribe(mapViewController.actionConsumer, ::logMapUpdateError))

        disposables.add(
            views.map.layoutChanges()
                .subscribe({
                    // Uses the playback insets from the map's current width and height each time
                    // this emits, matching the insets used when centering the camera.
                    mapModel.applyChange(
                        Rect2(
                            views.map.width,
                            views.map.height
                        ).inset(detailsProvider.playbackInsets())
                    )
                }, ::logPlaybackError)
        )

        // Only changed values pass, and they are moved to the main thread before reaching the view
        // controller.
        disposables.add(
            mapComponent.secondaryFlow.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapViewController.coordinateSystemConsumer, ::logPlaybackError)
        )

        // Emits one LoadData on every resume; a null UUID list becomes an empty list, and the
        // strings are parsed here in onResume, before subscription.
        val loadIntent = Observable.just(PlaybackEvent.LoadData(navArgs.lineUuids?.map { UUID.fromString(it) }
            .orEmpty()))

        val playPauseIntent = getPlayPauseButton(views)
            .throttleFirstClicks()
            .map { PlaybackEvent.TogglePlaybackState }

        // Undo and redo send the same JumpPlayback event with opposite directions, on every click.
        val undoIntent = getUndoButton(views).clicks()
            .map { PlaybackEvent.JumpPlayback(PlaybackDirection.BACKWARD) }

        val redoIntent = getRedoButton(views).clicks()
            .map { PlaybackEvent.JumpPlayback(PlaybackDirection.FORWARD) }

        val settingsIntent = getSettingsButton(views)
            .throttleFirstClicks()
            .map { PlaybackEvent.ClickSettings }

        // Taps on the speed button send ClickPlaybackSpeed.
        val resetIntent = getSpeedButton(views).clicks()
            .map { PlaybackEvent.ClickPlaybackSpeed }

        // Only Unlocked modes from the map controller pass, telling the view model to stop
        // following; other modes are dropped.
        val disableFollowIntent = mapViewController.modeObservable
            .filter { it is MapMode.Unlocked }
            .map { PlaybackEvent.UnlockMapMode }

        val updateMbrLockIntent = views.mapCenterButton
            .throttleFirstClicks()
            .map { PlaybackEvent.ToggleMbrLock }

        // Splits the seek bar events into user progress updates and stop-tracking events
        val seekIntent = getSeekBar(views).changeEvents()
            .skipInitialValue()
            .publish {
                // publish shares one seek bar subscription between both branches; skipInitialValue
                // drops the event emitted on subscribe, and the fromUser check keeps the progress
                // set during rendering from being sent back as a seek.
                Observable.merge(
                    it
                        .filter { changeEvent ->
                            changeEvent is SeekBarProgressChangeEvent && changeEvent.fromUser
                        }
                        .map { changeEvent -> PlaybackEvent.SeekBarChange((changeEvent as SeekBarProgressChangeEvent).progress) },
                    it
                        .filter { changeEvent -> changeEvent is SeekBarStopChangeEvent }
                        .map { PlaybackEvent.SeekBarEnd }
                )
            }

        val previousSegmentIntent = getPreviousSegmentButton(views)
            .throttleFirstClicks()
            .map { PlaybackEvent.ChangePlaybackSegment(PlaybackDirection.BACKWARD) }

        val nextSegmentIntent = getNextSegmentButton(views)
            .throttleFirstClicks()
            .map { PlaybackEvent.ChangePlaybackSegment(PlaybackDirection.FORWARD) }

        // All input streams feed one subscription, so an error from any source ends all input
        // handling until the next onResume subscribes again.
        disposables.add(
            Observable.mergeArray(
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
            ).subscribe(viewModel::sendEvent) { Timber.e(it, "Error processing input") }
        )

        disposables.add(
            viewModel.viewStateObservable.observeOn(AndroidSchedulers.mainThread()).subscribe({ viewState ->

                if (viewState.locked && viewState.mbr != null && currentLocation != viewState.mbr) {
                    // Recenters only when locked, an MBR exists and it differs from the last one;
                    // for locked states with MBRs A, A, B the camera moves to A once, then to B.
                    centerMapOn(viewState.mbr)
                    currentLocation = viewState.mbr
                }

                if (!viewState.locked) {
                    // Forgetting the last MBR on unlock makes a later relock recenter, even on the
                    // same MBR.
                    currentLocation = null
                }

                views.toolbar.title = viewState.title
                getTimeView(views).text = viewState.formattedTime
                getDurationView(views).text = viewState.formattedDuration
                views.mapCenterButton.setImageResource(viewState.iconResId)
                // Max is set before progress because SeekBar clamps progress to its max; with an
                // old max of 100, a duration of 500 and a time of 300, setting progress first
                // would leave it at 100.
                getSeekBar(views).max = viewState.duration
                getSeekBar(views).progress = viewState.time

                getPlayPauseButton(views).setImageResource(viewState.playbackState.iconRes)
                // Other playback states leave the timer as it is.
                when (viewState.playbackState) {
                    PlaybackState.PLAYING -> startPlayTimer()
                    PlaybackState.PAUSED -> stopPlayTimer()
                    else -> { } // Do nothing
                }

                getSpeedButton(views).text = viewState.formattedSpeed

                // Hides the segment selector only when neither a previous nor a next segment
                // exists.
                views.segmentSelector.isGone = !viewState.hasPreviousSegment && !viewState.hasNextSegment
                getPreviousSegmentButton(views).isEnabled = viewState.hasPreviousSegment
                getNextSegmentButton(views).isEnabled = viewState.hasNextSegment
                views.segmentTime.text = viewState.segmentFormattedTime
            }) { Timber.e(it, "View state error") }
        )

        disposables.add(
            viewModel.viewEffectObservable.observeOn(AndroidSchedulers.mainThread()).subscribe({ viewEffect ->
                if (viewEffect is PlaybackEffect.OpenSettingsViewEffect) {
                    // Only OpenSettingsViewEffect is handled; it opens line display settings for
                    // this activity type through the activity-scoped settings view model.
                    sharedMapSettingsViewModel.pushState(
                        MapSettingsPageState.LineDisplaySettings(
                            true,
                            navArgs.activityType
                        )
                    )
                }
            }) { Timber.e(it, "View effect error") }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolves the navigation arguments early
        navArgs.lineUuids

        views.toolbar.setNavigationOnClickListener(::navigateBack)

        // Created here so onMapTouch and the generic motion listener have a detector before any
        // touch arrives, and before onResume subscribes to its actions.
        gestureHandler = MapGestureDetector(requireContext())

        views.map.setOnTouchListener(::onMapTouch)
        views.map.setOnGenericMotionListener(gestureHandler)
        // Passes the screen size in pixels and 24 dp converted to pixels; at a density of 2.75
        // that is 66 px.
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

        // Both observers are tied to the view lifecycle, so they follow the map view's creation
        // and destruction, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(lineObserver)
        viewLifecycleOwner.lifecycle.addObserver(lineLayerFactory.createLifecycleObserver(views.map, mapModel))

        // The start event is logged only on first creation, not when the view is restored from
        // saved state.
        if (savedInstanceState == null) {
            logPlaybackStarted()
        }

        sharedMapSettingsViewModel.getToolTipState().observe(viewLifecycleOwner, Observer {
            it?.also {
                // Any non-null tooltip state navigates onward with the current view state's MBR
                // converted to a parcelable rect, or with null when no MBR is set.
                createNavigationHelper().navigateToDirections(
                    PlaybackDirections.create(viewModel.viewState.mbr?.let(GeoPointConverter::toParcelableGeoRect))
                )
            }
        })
    }
}
