/*
 * Runs the screen where a course is created or edited on a map. Injected map, download, search and
 * location services are wired to a shared line-edit view model, and user input goes as events and
 * actions to a LineEditActionHandler presenter. The view model's state returns as Rx streams that
 * are subscribed in onResume and cleared in onPause; each stream updates part of the view, such as
 * the undo tint, point count, error banners, magnifier and pins. A LineEditGestureController built
 * in onViewCreated receives state and projection through relays, and its operations are sent to
 * the presenter. Back navigation checks for unsaved edits or a shown download card, and it can
 * open a save/discard dialog that calls back into this fragment.
 */
package ui.lineedit

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Magnifier
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.LineEditActivityBinding
import com.garmin.explore.library.datastore.LineType
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.MapRenderedType
import com.garmin.sync.RoutingMode
import com.jakewharton.rxbinding3.view.globalLayouts
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.PixelPoint
import geomath.Rect2
import geomath.boundingRectOf
import geomath.fitGeoRect
import geomath.inset
import geomath.rectCenter
import geomath.scale
import geomath.setScale
import geomath.toGeoPoint2d
import geomath.toParcelable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Optional
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable
import location.ExploreLocationManager
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadService
import map.download.MapDownloadServiceHolder
import play.LocationRequest
import ui.BoundServiceConnection
import ui.bindService
import ui.create
import ui.details.MapInsets
import ui.dpToPxInt
import ui.safeNavController
import ui.map.MapAutomaticDownloadGestureListener
import ui.map.MapAutomaticDownloadGestureListenerFactory
import ui.map.MapHostLifecycleFactory
import ui.map.MapPickWaypointIndex
import ui.map.MapPickWaypointIndexObserver
import ui.map.MapSettingsRepository
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.download.DownloadStateListener
import ui.map.download.automatic.MapAutomaticDownloadCardController
import ui.map.download.automatic.MapAutomaticDownloadCardControllerFactory
import ui.map.download.automatic.MapAutomaticDownloadCardSourceView
import ui.map.download.automatic.MapAutomaticDownloadCardState
import ui.map.download.automatic.MapAutomaticDownloadSharedViewModel
import ui.map.download.automatic.MapAutomaticDownloadSharedViewModelFactory
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.onlinefind.OnlineFindManager
import ui.onlinefind.OnlineFindResultModel
import ui.onlinefind.OnlineFindViewModel
import ui.onlinefind.OnlineFindViewModelProvider
import ui.onlinefind.PageType
import ui.onlinefind.SearchResultViewModelProvider
import ui.setVisibleOrElse
import ui.unbindService
import ui.util.SaveCourseDialogFragment
import ui.viewBindingDelegate
import util.Schedulers

/**
 * Course create/edit screen; navArgs.newLine picks the mode. As DownloadStateListener it routes
 * back presses through isDownloading and onDownloadUpdated. The confirm-exit dialog
 * calls back through SaveCourseListener.
 */
class CourseEditFragment :
    BaseFragment(R.layout.line_edit_activity),
    MapViewConfigurationProvider,
    DownloadStateListener,
    SaveCourseDialogFragment.SaveCourseListener {

    @Inject
    lateinit var mapDownloadManager: ExploreMapDownloadManager

    @Inject
    internal lateinit var lineEditMapObserverFactory: LineEditLifecycleObserverFactory

    @Inject
    lateinit var viewModelFactory: LineEditSharedViewModelFactory

    @Inject
    internal lateinit var mapSettingsViewModelFactory: MapSettingsViewModelFactory

    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository

    @Inject
    lateinit var schedulers: Schedulers

    @Inject
    lateinit var mapAutomaticDownloadCardControllerFactory: MapAutomaticDownloadCardControllerFactory

    @Inject
    lateinit var mapAutomaticDownloadGestureListenerFactory: MapAutomaticDownloadGestureListenerFactory

    @Inject
    lateinit var mapAutomaticDownloadSharedViewModelFactory: MapAutomaticDownloadSharedViewModelFactory

    @Inject
    lateinit var onlineFindStateSharedViewModelFactory: OnlineFindViewModelProvider

    @Inject
    lateinit var onlineFindController: SearchResultViewModelProvider

    @Inject
    lateinit var mapLifecycleObserverFactory: MapHostLifecycleFactory

    @Inject
    lateinit var mapEngine: MapEngine

    @Inject
    lateinit var mapProjectionController: MapProjectionController

    @Inject
    lateinit var mapInsets: MapInsets

    @Inject
    lateinit var mapPickWaypointIndex: MapPickWaypointIndex

    @Inject
    lateinit var mapPickWaypointIndexObserver: MapPickWaypointIndexObserver

    @Inject
    lateinit var elevationService: ElevationService

    @Inject
    lateinit var onlineFindManager: OnlineFindManager

    @Inject
    lateinit var locationManager: ExploreLocationManager

    /**
     * Created in onViewCreated and added as an observer of the view lifecycle, so each new view
     * gets a new card controller.
     */
    lateinit var mapAutomaticDownloadCardController: MapAutomaticDownloadCardController
    /**
     * Built in onViewCreated around a holder of the bound download-service connection, so it can
     * reach the service once the bind completes.
     */
    lateinit var mapAutomaticDownloadGestureListener: MapAutomaticDownloadGestureListener

    /**
     * Nullable because it exists only after onViewCreated; onResume wires its relays and
     * operations only when it is non-null.
     */
    var lineEditGestureController: LineEditGestureController? = null

    /**
     * Stays 0 until onViewCreated sets it to 32 dp converted to pixels, which happens before the
     * value is passed to the gesture controller.
     */
    var touchSlop = 0
    /**
     * The square of touchSlop; if 32 dp converts to 84 px, this holds 7056.
     */
    var touchSlopSquared = 0

    /**
     * Stays null below API 28 because setupMagnifier creates nothing there, so the show and
     * dismiss calls on it do nothing.
     */
    var magnifier: Magnifier? = null
    /**
     * Non-null while the learn-more popup is shown; showLearnMoreTip uses that to avoid stacking a
     * second popup, and onResume schedules its dismissal.
     */
    var helpMenuPopup: PopupWindow? = null

    /**
     * Loaded once in onViewCreated; the routing-mode subscriber swaps these two icons on the
     * snap-mode button.
     */
    lateinit var calculatedRouteIcon: Drawable
    lateinit var straightLineRouteIcon: Drawable
    /**
     * isDownloading and onDownloadUpdated read its enabled flag, which the observeCanSave stream
     * keeps in sync with the view model.
     */
    lateinit var saveMenuItem: MenuItem
    /**
     * Created in onCreate, so every click listener and stream set up later can send events and
     * actions through it.
     */
    lateinit var presenter: LineEditActionHandler

    lateinit var undoButton: AppCompatImageButton

    /**
     * Bound to the activity in onViewCreated and unbound in onDestroyView, so it lives only while
     * the view exists.
     */
    val mapDownloadServiceConnection = BoundServiceConnection.create<MapDownloadService>()

    /**
     * Activity-scoped, so the download card state is shared with other fragments of the same
     * activity rather than reset with this screen.
     */
    val mapAutomaticDownloadSharedViewModel: MapAutomaticDownloadSharedViewModel by activityViewModels {
        mapAutomaticDownloadSharedViewModelFactory.createViewModelFactory()
    }

    /**
     * The owner producer returns this fragment, so the search state lives and dies with this
     * screen alone.
     */
    val onlineFindStateSharedViewModel: OnlineFindViewModel by viewModels(ownerProducer = { this }) {
        onlineFindStateSharedViewModelFactory.getFactory()
    }

    /**
     * Supplies the mode flag, the line uuid and name, the initial center and scale, and the
     * tutorial flag read throughout the class.
     */
    val navArgs: CourseEditFragmentArgs by navArgs()

    val viewConfiguration = MapViewConfiguration.LineDetail

    /**
     * Reading views before onViewCreated or after onDestroyView has no bound layout behind it.
     */
    val views by viewBindingDelegate(LineEditActivityBinding::bind)

    /**
     * Collects every subscription made in onResume so that onPause can drop them all at once.
     */
    val disposables = CompositeDisposable()

    /**
     * The factory reads navArgs on first access, so the create flag, uuid and duplicate flag are
     * fixed for the life of the view model.
     */
    val viewModel: LineEditSharedViewModel by viewModels {
        viewModelFactory.createViewModelFactory(isCreatingCourse(), lineUuid(), isDuplicate())
    }

    /**
     * Activity-scoped, so map settings changes made on other screens reach this view model.
     */
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsViewModelFactory.createFactory(mapProjectionController)
    }

    override val mapViewConfiguration: MapViewConfiguration = viewConfiguration

    /**
     * Sets up the toolbar, icons, magnifier, lifecycle observers and click listeners; stream
     * subscriptions wait until onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the menu is inflated; the popup is shown in a posted runnable, so the anchor
        // has been laid out by then.
        showLearnMoreTip()
        setupWindowInsets(view)
        // The bind has to precede the gesture listener below, which is built on a holder of this
        // connection.
        requireActivity().bindService(mapDownloadServiceConnection)
        undoButton = views.undoButton
        views.toolbar.title =
            getString(if (isCreatingCourse()) R.string.label_create_course else R.string.label_edit_course)
        views.toolbar.inflateMenu(R.menu.line_edit_menu)
        saveMenuItem = views.toolbar.menu.findItem(R.id.menuItemSave)

        // error throws IllegalStateException when the vector cannot be loaded, so the screen fails
        // at once instead of showing a button with no icon.
        calculatedRouteIcon = VectorDrawableCompat.create(
            resources,
            R.drawable.ic_snap_to_path_enabled,
            null
        ) ?: error("Could not load required resource: ic_calculated_route")
        straightLineRouteIcon = VectorDrawableCompat.create(
            resources,
            R.drawable.ic_snap_to_path_disabled,
            null
        ) ?: error("Could not load required resource: ic_straight_line_route")

        // 32 dp in pixels; the same slop is handed to the gesture controller, so both agree on
        // when a touch becomes a drag.
        touchSlop = dpToPxInt(32, requireContext())
        touchSlopSquared = touchSlop * touchSlop

        // The delete pin starts hidden and appears only on a ShowDeletePin effect.
        hideDeletePointButton()

        mapAutomaticDownloadCardController = mapAutomaticDownloadCardControllerFactory.createCardController(
            views.mapAutomaticDownloadSheet,
            views.mapAutomaticDownloadPaddingView,
            childFragmentManager,
            viewLifecycleOwner.lifecycleScope,
            mapAutomaticDownloadSharedViewModel,
            MapAutomaticDownloadCardSourceView.CourseCreator,
            onlineFindStateSharedViewModel
        )
        mapAutomaticDownloadGestureListener = mapAutomaticDownloadGestureListenerFactory.createGestureListener(
            mapProjectionController,
            MapDownloadServiceHolder(mapDownloadServiceConnection)
        )

        // These observers are tied to the view lifecycle, not the fragment's, so they stop with
        // the view and new ones are added for each new view.
        viewLifecycleOwner.lifecycle.run {
            addObserver(mapLifecycleObserverFactory.createLifecycleObserver(views.map, mapProjectionController))
            addObserver(mapPickWaypointIndexObserver)
            addObserver(
                lineEditMapObserverFactory.createLineEditLifecycleObserver(
                    viewModel,
                    viewLifecycleOwner.lifecycleScope,
                    mapProjectionController,
                    sharedMapSettingsViewModel
                )
            )
            addObserver(mapAutomaticDownloadCardController)
            addObserver(mapAutomaticDownloadGestureListener)
        }
        // Needs views.map, so it must run after the binding is available.
        setupMagnifier()
        views.searchButton.setVisibleOrElse(onlineFindManager.onlineFindEnabled)
        views.searchButton.setOnClickListener { navigateToSearch() }

        // Built after touchSlop is set; the line uuid is fixed from the nav arguments.
        lineEditGestureController = LineEditGestureController(
            views,
            touchSlop,
            mapPickWaypointIndex,
            mapEngine,
            lineUuid(),
            elevationService
        )
        views.searchButton.setVisibleOrElse(onlineFindManager.onlineFindEnabled)
        // The toolbar up arrow asks isDownloading first and pops the back stack directly only when
        // it returns false.
        views.toolbar.setNavigationOnClickListener {
            // Any interception shows the confirm dialog here, even when only the download card is
            // shown. System back instead goes through onDownloadUpdated.
            if (isDownloading()) {
                showConfirmExitDialog()
            } else {
                safeNavController().popBackStack()
            }
        }
        views.undoButton.setOnClickListener { presenter.accept(LineEditEvent.UndoClicked) }
        // Fits the map to the whole route. Without a viewport nothing is sent, yet the button is
        // still disabled; a gesture operation or a non-zero point count enables it again.
        views.routingCenterButton.setOnClickListener { button ->
            val viewport = buildRouteViewport()
            if (viewport != null) {
                // The selected place and the delete point are cleared before the new projection,
                // so no pin is left pointing at a spot the camera moves away from.
                presenter.accept(LineEditAction.UpdateSelectedPlaceLocation(null))
                presenter.accept(LineEditAction.UpdateDeletePoint(null))
                presenter.accept(LineEditAction.UpdateProjection(Optional.ofNullable(viewport)))
            }
            button.isEnabled = false
        }
        // Keeps touches on the info card from reaching the map below
        views.infoMessageCard.root.setOnTouchListener { _, _ -> false }
        // Returns true for every item, so the toolbar treats all menu clicks as handled, including
        // ids not listed.
        views.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menuItemHelp -> presenter.accept(LineEditEvent.HelpClicked)
                R.id.menuItemSave -> presenter.accept(
                    LineEditEvent.SaveButtonClicked(isCreatingCourse(), lineUuid())
                )
            }
            true
        }
        // null is passed as the routing argument, so the choice of the next mode is left to the
        // presenter and view model.
        views.snapModeButton.setOnClickListener { presenter.accept(LineEditEvent.RoutingButtonClicked(null)) }
        views.infoMessageCard.messageContent.run {
            setText(R.string.label_line_edit_starting_point_updated)
        }
        // Replaces the navigateToSearch listener set earlier on the same button; search clicks now
        // reach the presenter as SearchClicked.
        views.searchButton.setOnClickListener { presenter.accept(LineEditEvent.SearchClicked) }
        views.layersButton.setOnClickListener { presenter.accept(LineEditEvent.LayersClicked) }
    }

    /**
     * Runs before onViewCreated, so the presenter and the fragment-result listeners exist before
     * any view listener can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The route engine reload runs in the fragment's lifecycleScope, so it is cancelled when
        // the fragment is destroyed, not just its view.
        mapEngine.updateMaps(CourseEditFragmentOnCreate11)
        lifecycleScope.launch {
            mapEngine.triggerRouteEngineMapsReload()
        }
        // Every later presenter call depends on this line, which needs the view model created by
        // the viewModels delegate.
        presenter = LineEditActionHandler(viewModel)

        // Restores from the "CourseEditState" key that onSaveInstanceState writes; on a first
        // launch the bundle is null and a null state is passed.
        lifecycleScope.launchWhenCreated {
            viewModel.initializeState(savedInstanceState?.getParcelable("CourseEditState"))
        }

        // The key must match the one the search screen uses for its result. A missing result, or
        // one of another type, sends nothing to the presenter.
        setFragmentResultListener("onlineFindSearchFragment") { _, bundle ->
            val model =
                bundle.getParcelable<Parcelable>("BUNDLE_KEY_ONLINE_FIND_RESULT_MODEL") as? OnlineFindResultModel
            // A result that is absent or of another type gives null here, so no event is sent.
            model?.let { presenter.accept(LineEditEvent.OnlineSearchSelected(it)) }
        }

        // The flag defaults to true, so a result bundle without the key still sends
        // ConfirmClicked; only an explicit false skips it.
        setFragmentResultListener("MAP_LAYER_REQ_KEY") { _, bundle ->
            if (bundle.getBoolean("MAP_LAYER_BUNDLE_KEY", true)) {
                presenter.accept(LineEditEvent.ConfirmClicked)
            }
        }
    }

    /**
     * Tears down in reverse of setup: it hides the magnifier before dropping it, unbinds the
     * service bound in onViewCreated and dismisses any popup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideMagnifier()
        requireActivity().unbindService(mapDownloadServiceConnection)
        helpMenuPopup?.dismiss()
        helpMenuPopup = null
        magnifier = null
    }

    /**
     * The search listener removed here is registered again in onResume; clear, unlike dispose,
     * leaves the composite usable for the next onResume.
     */
    override fun onPause() {
        super.onPause()
        clearFragmentResultListener("onlineFindSearchFragment")
        disposables.clear()
    }

    /**
     * Subscribes every state stream for the visible period; each subscription is added to
     * disposables and ends in onPause.
     */
    override fun onResume() {
        super.onResume()
        mapAutomaticDownloadSharedViewModel.addAutoMapDownloadListeners(mapProjectionController)
        // Registering the same key again replaces the listener set in onCreate, so one search
        // result gives one OnlineSearchSelected event.
        setFragmentResultListener("onlineFindSearchFragment") { _, bundle ->
            val model =
                bundle.getParcelable<Parcelable>("BUNDLE_KEY_ONLINE_FIND_RESULT_MODEL") as? OnlineFindResultModel
            model?.let { presenter.accept(LineEditEvent.OnlineSearchSelected(it)) }
        }
        // Turns one-shot view effects from the view model into navigation, pins, the magnifier and
        // haptics on the main thread.
        disposables.add(
            viewModel.observeMapEvents()
                .toObservable()
                .observeOn(schedulers.main())
                // Marks the pending action as handled once this subscription ends
                .doOnDispose { presenter.accept(LineEditAction.TriggerViewEffect(LineEditViewEffect.NoAction)) }
                .subscribe { action ->
                    when (action) {
                        LineEditViewEffect.HideDeletePin -> hideDeletePointButton()
                        LineEditViewEffect.PointDeleted -> hideDeletePointButton()
                        LineEditViewEffect.OpenLearnMore ->
                            safeNavController().navigate(LineEditDirections.courseEditHelpAction())
                        LineEditViewEffect.HideSnapToPath -> hideSnapToPath()
                        LineEditViewEffect.PerformHapticFeedback -> vibrateFeedback()
                        is LineEditViewEffect.ShowMagnifier -> showMagnifier(action.point)
                        LineEditViewEffect.HideMagnifier -> hideMagnifier()
                        LineEditViewEffect.PointDeselected -> hideDeletePointButton()
                        LineEditViewEffect.OpenSearch -> navigateToSearch()
                        is LineEditViewEffect.NavigateAway ->
                            if (action.isNewLine) {
                                safeNavController().navigate(
                                    LineEditDirections.toLineDetailsAction(
                                        lineUuid().toString(),
                                        LineType.COURSE.toString(),
                                        true
                                    )
                                )
                            } else {
                                safeNavController().popBackStack()
                            }
                        is LineEditViewEffect.ShowDeletePin -> showDeletePointButton(action.x, action.y)
                        is LineEditViewEffect.ShowMapLayerToolTip -> showMapSelectionTooltip(action.mapLayerName)
                        LineEditViewEffect.HideMapSelectionTooltip -> hideMapSelectionTooltip()
                        LineEditViewEffect.NoAction -> Unit
                        is LineEditViewEffect.SnapToPathNotSupportedVisibilityChanged ->
                            views.snapUnavailableAlert.setVisibleOrElse(action.isSnapToPathNotSupportedWarningShown)
                        is LineEditViewEffect.ShowPlaceSelectedPin -> showMagnifierAtPoint(action.x, action.y)
                        LineEditViewEffect.HideSelectedPlacePin -> hideSelectedPlacePin()
                        else -> Unit
                    }
                }
        )
        // A popup still shown on resume is dismissed 5 seconds later; a pause before then clears
        // this timer, and the popup stays until the next resume.
        if (helpMenuPopup != null) {
            disposables.add(
                Observable.just(Unit)
                    .delay(5L, TimeUnit.SECONDS)
                    .observeOn(schedulers.main())
                    .subscribe {
                        helpMenuPopup?.dismiss()
                        helpMenuPopup = null
                    }
            )
        }
        // Sends the usable map area to the presenter. startWith emits once before the first
        // layout, the filter drops zero sizes from an unlaid-out map, and distinctUntilChanged
        // skips layouts that keep the same size.
        disposables.add(
            views.map
                .globalLayouts()
                .startWith(Unit)
                .map {
                    Rect2(
                        views.map.width,
                        views.map.height
                    ).inset(mapInsets.largeInsets())
                }
                .filter { size -> size.width > 0 && size.height > 0 }
                .distinctUntilChanged()
                .subscribe { size ->
                    presenter.accept(
                        LineEditAction.UpdateInitialProjection(
                            size,
                            initialScale(),
                            routeCenter().toParcelable()
                        )
                    )
                }
        )
        // Only undo availability, route calculation and selection count as changes, so other state
        // fields never re-tint the undo button.
        val undoStateObservable = viewModel.observeState()
            .toObservable()
            .distinctUntilChanged { previous: LineEditState, current: LineEditState ->
                CourseEditFragmentOnResumeUndoStateObservable1(previous, current)
            }
            .observeOn(schedulers.main())
        // For example, with an undoable operation and no recalculation but a selected point,
        // enabled is false and the button is tinted with the disabled colour.
        disposables.add(
            undoStateObservable
                .subscribe { state ->
                    val isRecalculating = state.routeCalculationInProgress
                    val hasSelection = state.operationState?.selected != null
                    val operationState = state.operationState
                    // Undo needs an operation that can undo, no recalculation in progress and no
                    // selected point.
                    val enabled = operationState != null && operationState.canUndo() && !isRecalculating && !hasSelection
                    val enabledColor =
                        ContextCompat.getColor(requireActivity(), pub.devrel.easypermissions.R.color.colorPrimary)
                    val disabledColor = ContextCompat.getColor(requireActivity(), R.color.disabled_icon_tint)
                    val tint = if (!enabled) disabledColor else enabledColor
                    views.undoButton.isEnabled = enabled
                    ImageViewCompat.setImageTintList(views.undoButton, ColorStateList.valueOf(tint))
                }
        )
        // Null modes are filtered out; Calculated shows the snap icon in the primary colour, and
        // any other mode shows the straight-line icon in the disabled tint.
        disposables.add(
            viewModel.observeRoutingMode()
                .filterNotNull()
                .toObservable()
                .observeOn(schedulers.main())
                .subscribe { mode ->
                    val enabledColor =
                        ContextCompat.getColor(requireActivity(), pub.devrel.easypermissions.R.color.colorPrimary)
                    val disabledColor = ContextCompat.getColor(requireActivity(), R.color.disabled_icon_tint)
                    val (icon, tint) = if (mode == RoutingMode.Calculated) {
                        calculatedRouteIcon to enabledColor
                    } else {
                        straightLineRouteIcon to disabledColor
                    }
                    views.snapModeButton.setImageDrawable(icon)
                    ImageViewCompat.setImageTintList(views.snapModeButton, ColorStateList.valueOf(tint))
                }
        )
        // receiveAsFlow hands each channel value to a single collector once; a true value opens
        // the map layers destination, and false does nothing.
        disposables.add(
            viewModel.loadingFlow
                .receiveAsFlow()
                .toObservable()
                .subscribe { active ->
                    if (active) navigateToRoutePreferences()
                }
        )
        // Both this stream and observePointsAndDistance write distanceText, so the most recent
        // emission from either one is what is shown.
        disposables.add(
            viewModel.observeSegmentsDistance()
                .toObservable()
                .observeOn(schedulers.main())
                .subscribe { text ->
                    views.distanceText.text = text
                }
        )
        // Shares the info card with the zoom-help stream; the later emission of the two decides
        // whether the card is visible.
        disposables.add(
            viewModel.observeShowHelp()
                .toObservable()
                .subscribe { visibility ->
                    views.infoMessageCard.root.setVisibleOrElse(visibility)
                }
        )
        disposables.add(
            viewModel.observeCanSave()
                .toObservable()
                .observeOn(schedulers.main())
                .subscribe { enabled ->
                    saveMenuItem.isEnabled = enabled
                }
        )
        disposables.add(
            viewModel.observePointsAndDistance()
                .toObservable()
                .subscribe { (_, _, distance) ->
                    views.distanceText.text = distance
                }
        )
        // Worked cases: 250 or more sends RoutePointsLimitReached, exactly 50 sends
        // RoutePointsCalculationLimitReached, and any other count such as 49 or 51 sends
        // RoutePointsLimitNotReached. A count of 0 disables the center button.
        disposables.add(
            viewModel.observeNumberOfPoints()
                .toObservable()
                .observeOn(schedulers.main())
                .subscribe { count ->
                    views.pointsText.text = resources.getQuantityString(R.plurals.points, count, count)
                    if (count >= 250) {
                        presenter.accept(LineEditAction.HandleErrorBannerEvents(ErrorBannerEvents.RoutePointsLimitReached))
                    } else if (count == 50) {
                        presenter.accept(
                            LineEditAction.HandleErrorBannerEvents(ErrorBannerEvents.RoutePointsCalculationLimitReached)
                        )
                    } else {
                        presenter.accept(LineEditAction.HandleErrorBannerEvents(ErrorBannerEvents.RoutePointsLimitNotReached))
                    }
                    views.routingCenterButton.isEnabled = count != 0
                }
        )
        // The empty error handler swallows stream errors instead of letting them crash; any other
        // banner state leaves the banner as it is.
        disposables.add(
            viewModel.observeErrorBanner()
                .toObservable()
                .observeOn(schedulers.main())
                .subscribe({ states ->
                    val errorBanner = views.errorBanner
                    when (states) {
                        ErrorBannerStates.HideErrorBanner ->
                            errorBanner.routingErrorBannerCardView.visibility = View.GONE
                        ErrorBannerStates.ShowErrorBannerPointsLimitReached -> {
                            errorBanner.routingErrorBannerCardView.visibility = View.VISIBLE
                            errorBanner.errorText.text =
                                resources.getString(R.string.course_label_point_limit, 250)
                        }
                        ErrorBannerStates.ShowErrorBannerRecalculationLimitReached -> {
                            errorBanner.routingErrorBannerCardView.visibility = View.VISIBLE
                            errorBanner.errorText.text =
                                resources.getString(R.string.course_label_recalculation_limit, 50)
                        }
                        else -> Unit
                    }
                }, { })
        )
        // debounceIf delays only true values by 250 ms. A calculation that ends within 250 ms
        // sends false, which drops the pending true, so the calculation group never flashes; false
        // is shown at once.
        disposables.add(
            viewModel.observeRouteCalculationInProgress()
                .asObservable(lifecycleScope.coroutineContext)
                .debounceIf({ it }, 250L, TimeUnit.MILLISECONDS)
                .observeOn(schedulers.main())
                .subscribe {
                    views.layersButton.isEnabled = !it
                    if (it) {
                        views.courseGroup.visibility = View.INVISIBLE
                        views.calculationGroup.visibility = View.VISIBLE
                    } else {
                        views.courseGroup.visibility = View.VISIBLE
                        views.calculationGroup.visibility = View.GONE
                    }
                }
        )
        // Frames still marked INCOMPLETE are ignored; a finished frame reports an invalid zoom
        // level exactly when BASE_MAP is among its rendered types.
        disposables.add(
            mapProjectionController.renderResultsFlowable
                .observeOn(schedulers.main())
                .subscribe { types ->
                    if (!types.contains(MapRenderedType.INCOMPLETE)) {
                        presenter.accept(
                            LineEditAction.UpdateInvalidZoomLevel(types.contains(MapRenderedType.BASE_MAP))
                        )
                    }
                }
        )
        // Resets the flag to false after launching the refresh, so one request causes one map
        // refresh.
        disposables.add(
            mapSettingsRepository.shouldRefreshMapViewObservable
                .subscribe { shown ->
                    if (shown) {
                        lifecycleScope.launch {
                            refreshMap()
                        }
                        mapSettingsRepository.shouldRefreshMapViewConsumer.accept(false)
                    }
                }
        )
        // Only when online find is enabled: it feeds location updates every second and each
        // projection change to the search manager, and it swallows errors from both.
        if (onlineFindManager.onlineFindEnabled) {
            disposables.add(
                locationManager
                    .buildLocationObservable(
                        LocationRequest(
                            intervalMillis = TimeUnit.SECONDS.toMillis(1L),
                            fastestIntervalMillis = TimeUnit.SECONDS.toMillis(1L),
                            priority = LocationRequest.Priority.BALANCED_POWER_ACCURACY
                        ),
                        null,
                        false
                    )
                    .distinctUntilChanged()
                    .observeOn(schedulers.main())
                    .subscribe(onlineFindManager.locationObserver, { })
            )
            disposables.add(
                mapProjectionController.projectionFlowable
                    .subscribe(onlineFindManager.geocodingObserver, { })
            )
        }
        createZoomInHelpMessageVisibilityObservable()
        // Copied to a local val so the nullable var can be smart-cast for the three subscriptions
        // below.
        val gestureController = lineEditGestureController
        if (gestureController != null) {
            // The relays are fed on the background scheduler, so gesture handling does not use the
            // main thread for state and projection.
            disposables.add(
                viewModel.observeState()
                    .asObservable(lifecycleScope.coroutineContext)
                    .observeOn(schedulers.background())
                    .subscribe(gestureController.stateRelay)
            )
            disposables.add(
                viewModel.observeMapProjection()
                    .asObservable(lifecycleScope.coroutineContext)
                    .observeOn(schedulers.background())
                    .subscribe(gestureController.projectionRelay)
            )
            // Operations return to the main thread before reaching the presenter; each operation
            // also enables the center button that a tap on it disabled.
            disposables.add(
                gestureController.operations
                    .asObservable(lifecycleScope.coroutineContext)
                    .observeOn(schedulers.main())
                    .subscribe { operation ->
                        presenter.accept(operation)
                        views.routingCenterButton.isEnabled = true
                    }
            )
        }
    }

    /**
     * Suspends while the route engine reloads its maps, then asks the map view for a new frame so
     * the refreshed maps are drawn.
     */
    suspend fun refreshMap() {
        mapEngine.updateMaps(CourseEditFragmentOnResume2011)
        mapEngine.triggerRouteEngineMapsReload()
        views.map.requestRender()
    }

    /**
     * Written under the same key that onCreate reads back through initializeState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("CourseEditState", viewModel.currentState())
        super.onSaveInstanceState(outState)
    }

    /**
     * Collects in the view lifecycle scope, so it must be called while the view exists;
     * viewLifecycleOwner throws once the view has been destroyed.
     */
    fun <T : Any> Flow<T>.toObservable(): Observable<T> =
        asObservable(viewLifecycleOwner.lifecycleScope.coroutineContext)

    // Debounces only the items matching the predicate, the rest pass through at once
    fun <T : Any> Observable<T>.debounceIf(
        predicate: (T) -> Boolean,
        time: Long,
        unit: TimeUnit
    ): Observable<T> = debounce { item: T ->
        if (predicate(item)) Observable.timer(time, unit) else Observable.empty<Long>()
    }

    /**
     * The dialog is shown on the parent fragment manager under a fixed tag; its text depends on
     * whether a course is being created and on the line name.
     */
    fun showConfirmExitDialog() {
        val frag = SaveCourseDialogFragment.newInstance(isCreatingCourse(), lineName())
        // The target fragment lets the dialog call onSaveRequested or onDiscardRequested here.
        frag.setTargetFragment(this, 1)
        frag.show(parentFragmentManager, "COURSE_EDIT_CONFIRM_EXIT_DIALOG_FRAGMENT_TAG")
    }

    /**
     * Shows the tip at most once per popup: only when none is shown, the routing-mode button is
     * disabled and the screen was reached from the tutorial. The view model is told at once that
     * it has been shown.
     */
    fun showLearnMoreTip() {
        if (helpMenuPopup == null && !viewModel.isRoutingModeButtonEnabled() && navArgs.isFromTutorial) {
            viewModel.learnMoreTooltipWasShown()
            // Both -2 arguments are WRAP_CONTENT, so the popup takes the size of its inflated
            // layout.
            val popup = PopupWindow(
                LayoutInflater.from(requireContext())
                    .inflate(
                        R.layout.learn_more_tool_tip_layout,
                        null
                    ),
                -2,
                -2
            ).apply {
                isOutsideTouchable = true
                elevation =
                    resources.getDimension(R.dimen.message_address_chip_details_elevation)
            }
            views.root.post {
                popup.showAsDropDown(views.helpMenuPlaceholder)
            }
            helpMenuPopup = popup
        }
    }

    /**
     * API 29 and up get a magnifier with the zoom-box size, API 28 gets the default size, and
     * older versions get none.
     */
    fun setupMagnifier() {
        if (Build.VERSION.SDK_INT >= 29) {
            magnifier = Magnifier.Builder(views.map)
                .setSize(
                    resources.getDimension(R.dimen.zoom_box_width).toInt(),
                    resources.getDimension(R.dimen.zoom_box_height).toInt()
                )
                .build()
        } else if (Build.VERSION.SDK_INT >= 28) {
            magnifier = Magnifier(views.map)
        }
    }

    /**
     * Sends the same event as the toolbar save item, so saving from the dialog follows the same
     * path.
     */
    override fun onSaveRequested() {
        presenter.accept(
            LineEditEvent.SaveButtonClicked(
                isCreatingCourse(),
                lineUuid()
            )
        )
    }

    /**
     * Unsaved edits mean an undoable operation, no calculation in progress and an enabled save
     * item. The method returns true if there are such edits or if the download card is shown.
     */
    override fun isDownloading(): Boolean {
        val state = viewModel.currentState()
        val operationState = state.operationState
        val isDirty = operationState != null && operationState.canUndo() && !state.routeCalculationInProgress &&
            saveMenuItem.isEnabled
        val isMapDownloadShown =
            mapAutomaticDownloadSharedViewModel.cardState is MapAutomaticDownloadCardState.Shown
        return isDirty || isMapDownloadShown
    }

    /**
     * Unsaved edits take priority and open the confirm dialog; with only the download card shown
     * it pops back, and with neither it does nothing.
     */
    override fun onDownloadUpdated() {
        val state = viewModel.currentState()
        val operationState = state.operationState
        val isDirty = operationState != null && operationState.canUndo() && !state.routeCalculationInProgress &&
            saveMenuItem.isEnabled
        val isMapDownloadShown =
            mapAutomaticDownloadSharedViewModel.cardState is MapAutomaticDownloadCardState.Shown
        when {
            isDirty -> showConfirmExitDialog()
            isMapDownloadShown -> safeNavController().popBackStack()
            else -> Unit
        }
    }

    override fun onDiscardRequested() {
        safeNavController().popBackStack()
    }

    /**
     * Returns null when there is no operation state, no segment points or no current viewport.
     * Otherwise it centers on the bounds of all points, lowers the scale by 10, then fits the
     * bounds into the inset map area.
     */
    fun buildRouteViewport(): MapViewport? {
        val operationState = viewModel.currentOperationState() ?: return null
        // Segments without points are skipped, and the rest are flattened into one list of geo
        // points.
        val points = operationState.courseSegments
            .mapNotNull { segment -> segment.genericPoints?.map { it.toGeoPoint2d() } }
            .flatten()
            .takeIf { it.isNotEmpty() }
            ?: return null
        val viewport = viewModel.mapViewport()
        val bounds = points.boundingRectOf()
        val size = Rect2(views.map.width, views.map.height).inset(mapInsets.largeInsets())
        if (viewport == null) {
            return null
        }
        viewport.mapCenter = bounds.rectCenter()
        viewport.setScale(viewport.scale - 10)
        return viewport.fitGeoRect(bounds, screenBounds = size)
    }

    fun routeCenter(): GeoPoint2d = navArgs.initialCenter.toGeoPoint2d()

    /**
     * Uses the first scale in the arguments; a null or empty array gives NaN.
     */
    fun initialScale(): Float {
        return navArgs.initialScale?.getOrNull(0) ?: Float.NaN
    }

    /**
     * UUID.fromString throws IllegalArgumentException if the argument is not a well-formed UUID.
     */
    fun lineUuid(): UUID = UUID.fromString(navArgs.lineUuid)

    private fun lineName(): String = navArgs.lineName

    fun isCreatingCourse() = navArgs.newLine

    fun isDuplicate() = navArgs.recalculateCourse

    /**
     * On API 29 and up the magnifier is drawn at a fixed spot: half its size plus the padding from
     * the map's top-left. For example, width 300 with padding 16 puts its center at x 166. API 28
     * uses the default placement.
     */
    fun showMagnifier(point: PixelPoint) {
        if (Build.VERSION.SDK_INT >= 29) {
            magnifier?.let {
                it.show(
                    point.x.toFloat(),
                    point.y.toFloat(),
                    it.width / 2.0f + resources.getDimension(R.dimen.zoom_box_padding),
                    it.height / 2.0f + resources.getDimension(R.dimen.zoom_box_padding)
                )
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            magnifier?.show(
                point.x.toFloat(),
                point.y.toFloat()
            )
        }
    }

    /**
     * Centers the pin horizontally on x and puts its bottom edge at y; a 48 px wide button at x
     * 200 goes to 176. The half width uses integer division, so 49 px gives 24.
     */
    fun showDeletePointButton(x: Float, y: Float) {
        views.deletePointButton.x = x - views.deletePointButton.width / 2
        views.deletePointButton.y = y - views.deletePointButton.height
        views.deletePointButton.visibility = View.VISIBLE
    }

    /**
     * Fills the tooltip text with the map name and makes it visible; hideMapSelectionTooltip hides
     * it with GONE.
     */
    fun showMapSelectionTooltip(mapName: String) {
        views.layoutMapSelectionTooltip.toolTipText.text =
            getString(R.string.displayed_map_type_label, mapName)
        views.layoutMapSelectionTooltip.tooltipWrapper.visibility = View.VISIBLE
    }

    /**
     * Opens the map layers destination.
     */
    fun navigateToRoutePreferences() {
        safeNavController()
            .navigate(LineEditDirections.mapLayersAction())
    }

    /**
     * Navigates by the action id alone and passes the COURSE_CREATOR page type, which the search
     * screen receives in its arguments.
     */
    fun navigateToSearch() {
        safeNavController().navigate(
            LineEditDirections.onlineFindSearchAction().actionId,
            bundleOf("BUNDLE_KEY_PAGE_TYPE" to PageType.COURSE_CREATOR)
        )
    }

    /**
     * Places the selected-place pin the same way as the delete pin: centered on x with its bottom
     * edge at y.
     */
    fun showMagnifierAtPoint(x: Float, y: Float) {
        views.selectedPlacePointPin.x = x - views.selectedPlacePointPin.width / 2
        views.selectedPlacePointPin.y = y - views.selectedPlacePointPin.height
        views.selectedPlacePointPin.visibility = View.VISIBLE
    }

    /**
     * FLAG_IGNORE_GLOBAL_SETTING makes the feedback fire even when the user has turned haptic
     * feedback off.
     */
    fun vibrateFeedback() {
        requireActivity().window.decorView.performHapticFeedback(
            HapticFeedbackConstants.VIRTUAL_KEY,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )
    }

    /**
     * Each emission sets the card's visibility and its text to the zoom help message, replacing
     * the starting-point text set in onViewCreated.
     */
    fun createZoomInHelpMessageVisibilityObservable() {
        disposables.add(
            viewModel.observeInvalidZoomLevelOverlay()
                .toObservable()
                .subscribe { visibility ->
                    views.infoMessageCard.root.setVisibleOrElse(visibility)
                    views.infoMessageCard.messageContent.run {
                        setText(R.string.course_zoom_help_message)
                    }
                }
        )
    }

    /**
     * Left, top and right margins come from the system bars; the bottom margin is set to the
     * system bar inset first and then to the IME inset. Returning CONSUMED stops the insets from
     * reaching child views.
     */
    fun setupWindowInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val basicInsetTypes = WindowInsetsCompat.Type.systemBars()
            val ime = WindowInsetsCompat.Type.ime()
            val systemInsets = insets.getInsets(basicInsetTypes)
            val imeInsets = insets.getInsets(ime)
            val marginParams = v.layoutParams as ViewGroup.MarginLayoutParams

            marginParams.leftMargin = systemInsets.left
            marginParams.bottomMargin = systemInsets.bottom
            marginParams.rightMargin = systemInsets.right
            marginParams.topMargin = systemInsets.top

            v.layoutParams = marginParams
            val imeMarginParams = v.layoutParams as ViewGroup.MarginLayoutParams
            imeMarginParams.bottomMargin = imeInsets.bottom

            v.layoutParams = imeMarginParams
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * INVISIBLE keeps the button's layout space, so showDeletePointButton can read its width and
     * height when placing it.
     */
    fun hideDeletePointButton() {
        views.deletePointButton.visibility = View.INVISIBLE
    }

    /**
     * The dismiss call is gated on API 28, the same level at which a magnifier can first exist.
     */
    fun hideMagnifier() {
        if (Build.VERSION.SDK_INT >= 28) {
            magnifier?.dismiss()
        }
    }

    fun hideMapSelectionTooltip() {
        views.layoutMapSelectionTooltip.tooltipWrapper.visibility = View.GONE
    }

    fun hideSelectedPlacePin() {
        views.selectedPlacePointPin.visibility = View.INVISIBLE
    }

    /**
     * The effect is handled by sending a starting-banner visibility of false through the
     * presenter.
     */
    fun hideSnapToPath() {
        presenter.accept(LineEditAction.UpdateStartingBannerVisibility(false))
    }

    companion object
}
