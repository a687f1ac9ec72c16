/*
 * Shows the details screen for one route, course or track: a map fitted to the line, a list of
 * data fields and toolbar actions. onCreate seeds a BehaviorRelay with a LineDetailsState, either
 * a default one or the one saved in the bundle. onResume subscribes to the line store, map
 * coordinate system, collections, unit and bearing preferences and location, and each subscriber
 * writes back a copy of the state with one field replaced. Two combined streams read that relay:
 * one fits the map projection, the other rebuilds toolbar visibility and the field list. onPause
 * clears every subscription, and menu, button and dialog callbacks route actions to other screens
 * or to DAO writes.
 */
package ui.details.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.display.LineColorResources
import sharing.ShareInfo
import com.garmin.android.apps.explore.NavGraphDirections
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.assets.LineColor
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.isConnected
import com.jakewharton.rxbinding3.view.globalLayouts
import com.jakewharton.rxrelay2.BehaviorRelay
import dagger.android.DispatchingAndroidInjector
import devices.ExploreDeviceFeaturesDataSource
import dk.Logger2
import geomath.GeoCoordinateSystem
import geomath.CoordinateSystemCheck
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.MapViewport
import geomath.ParcelableQuantityConverter
import geomath.Rect2
import geomath.TileSource
import geomath.fitGeoRect
import geomath.inset
import geomath.pathLengthMeters
import geomath.rectCenter
import geomath.scale
import geomath.toGeoPoint2d
import geomath.toGeoRect
import geomath.toParcelable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import librarydata.LineDataStore
import location.ExploreLocationManager
import externalnavigation.ExternalNavigationController
import share.ShareIntents
import rf.Distance
import ui.china.ChinaMapsModeActivity
import ui.collection.CollectionDbToUiConverter
import ui.collection.computeBounds
import ui.collection.computeStatistics
import ui.collection.coordinateSystem
import ui.collection.toLibraryLinePoints
import ui.collection.toCollectionOrAllName
import ui.collection.collectionitems.DeleteItemsDialogFragment
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.UUIDAndItemType
import ui.collection.collectionitems.toCollectionObjectType
import ui.collection.collectionitems.toItemType
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldItemBuilder
import ui.details.DataFieldModelData
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsFormatters
import ui.details.DetailsItem
import ui.details.DetailsMenuController
import ui.details.DetailsMenuController.Companion.applyVisibility
import ui.details.MapInsets
import ui.details.colorpicker.ColorPickerActivity
import ui.details.applyMapHeight
import ui.details.getLineIconRes
import ui.elevation.ElevationProfileFragmentArgs
import ui.gpx.GpxFeature
import ui.lineedit.LineEditUtils
import ui.map.MapAnnotationObserver
import ui.map.MapFragment
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLinePoints
import ui.map.MapLines
import ui.map.MapViewArguments
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationStartActionHandler
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.createNavigationHelper
import ui.lineColors
import ui.setVisible
import ui.stringformat.DateFormatter
import ui.util.ConfirmationDialogFragment
import ui.util.ErrorMessageDialogFragment
import ui.util.ObjectRenameDialogFragment
import ui.util.showIfNotShown
import ui.viewBindingDelegate
import base.BaseFragment
import util.DeviceCollectionHelper
import util.OnboardingPrefs
import util.ReverseGeocodingManager
import app.library.entity.ExploreSyncDao
import app.library.entity.PointUpdateDao
import app.coordinates.DisplayUnits
import app.settings2.UnitPreferences
import app.coordinates.BearingFormatter
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter

/**
 * Implements the dialog listener interfaces so the coordinate warning, line conversion and rename
 * dialogs, all shown with this fragment as their target, can call back into it.
 */
class LineDetailsFragment() : BaseFragment(R.layout.details_activity), MapViewConfigurationProvider,
  CoordinateConvertWarningDialogFragment.ConvertConfirmListener,
  ConvertLineDialogFragment.ConvertListener,
  ObjectRenameDialogFragment.ObjectRenameDialogListener {

  private val views: DetailsActivityBinding by viewBindingDelegate(DetailsActivityBinding::bind)

  /**
   * Fixed configuration that the map host reads through MapViewConfigurationProvider.
   */
  override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.LineDetail
  /**
   * Holds every subscription made in onResume; onPause clears it, so each resume subscribes afresh
   * and nothing runs while the fragment is paused.
   */
  private val disposables: CompositeDisposable = CompositeDisposable()
  /**
   * Single source of truth for the screen. It is seeded in onCreate before any subscriber reads
   * it, which is why the null branches below only log. Writers replace one field at a time through
   * copy, and the readers re-render from whole snapshots.
   */
  internal val stateRelay: BehaviorRelay<LineDetailsState> = BehaviorRelay.create()
  /**
   * Shared with the activity, so navigation requests made here reach the same view model that
   * NavigationStartActionHandler observes.
   */
  private val navigationMasterFragmentViewModel: NavigationMasterFragmentViewModel by activityViewModels {
    navigationViewModelFactory.createFactory()
  }
  /**
   * The factory needs mapProjectionController, so this is usable only after injection.
   */
  private val mapSettingsSharedViewModel: MapSettingsSharedViewModel by activityViewModels {
    mapSettingsFactory.createFactory(mapProjectionController)
  }
  private val toolbarHelper = DetailsMenuController()
  private val navArgs: LineDetailsFragmentArgs by navArgs()

  private lateinit var lineUuid: UUID
  private lateinit var lineType: LineType
  private lateinit var fieldListAdapter: DetailsFieldListAdapter
  private lateinit var navigationStartActionHandler: NavigationStartActionHandler
  /**
   * True when the screen opened for a line that was just created; it picks the "new" toolbar
   * titles and enables the non-course-device check for courses.
   */
  internal var newLineFlag: Boolean = false
  /**
   * Stays null until the map has been laid out and fitted to the line. Every action that needs a
   * centre or scale returns early while it is null.
   */
  private var mapViewport: MapViewport? = null
  /**
   * Set when the field list is rebuilt and read by shareGpxFile, which does nothing until the
   * first rebuild.
   */
  private var shareInfo: ShareInfo? = null

  @Inject internal lateinit var androidInjector: DispatchingAndroidInjector<Any>
  @Inject internal lateinit var mapProjectionController: MapProjectionController
  @Inject internal lateinit var mapAnnotationObserver: MapAnnotationObserver
  @Inject internal lateinit var mapLineObserver: MapLineObserver
  @Inject internal lateinit var mapLines: MapLines
  @Inject internal lateinit var mapLinePoints: MapLinePoints
  @Inject internal lateinit var mapWaypoints: MapWaypoints
  @Inject internal lateinit var detailsFormatters: DetailsFormatters
  @Inject internal lateinit var unitSettings: UnitPreferences
  @Inject internal lateinit var onboardingPrefs: OnboardingPrefs
  @Inject internal lateinit var mapDataSource: MapDataSource
  @Inject internal lateinit var collectionLineStore: CollectionLineStore
  @Inject internal lateinit var pointUpdateDao: PointUpdateDao
  @Inject internal lateinit var exploreSyncDao: ExploreSyncDao
  @Inject internal lateinit var devicesDao: GcmCacheDevicesDao
  @Inject internal lateinit var deviceInteractionAdapter: ExploreDeviceManager
  @Inject internal lateinit var lineDataStore: LineDataStore
  @Inject internal lateinit var collectionConverter: CollectionDbToUiConverter
  @Inject internal lateinit var locationManager: ExploreLocationManager
  @Inject internal lateinit var coordinateFormatter: CoordinateFormatter
  @Inject internal lateinit var distanceFormatter: DistanceFormatter
  @Inject internal lateinit var dateFormatter: DateFormatter
  @Inject internal lateinit var bearingFormatter: BearingFormatter
  @Inject internal lateinit var mapInsets: MapInsets
  @Inject internal lateinit var viewportFactory: TileSource
  @Inject internal lateinit var gpxFeature: GpxFeature
  @Inject internal lateinit var mapHostLifecycleFactory: MapHostLifecycleFactory
  @Inject internal lateinit var externalNavigationController: ExternalNavigationController
  @Inject internal lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource
  @Inject internal lateinit var mapSettingsFactory: MapSettingsViewModelFactory
  @Inject internal lateinit var reverseGeocodingManager: ReverseGeocodingManager
  @Inject internal lateinit var mapConnectionManager: MapConnectionManager
  @Inject internal lateinit var lineEditUtils: LineEditUtils
  @Inject internal lateinit var navigationViewModelFactory: NavigationMasterFragmentViewModelFactory
  @Inject internal lateinit var deviceCollectionHelper: DeviceCollectionHelper

  /**
   * Handles the colour picker, which is started with request code 1 both from the toolbar and from
   * the symbol button.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
      // When the extra is missing, the colour index falls back to blue.
      val colorPosition = data.getIntExtra("COLOR_INDEX_EXTRA", LineColor.BLUE.index)
      // The DAO write blocks, so it runs on an IO thread rather than the main thread.
      Schedulers.io().scheduleDirect {
        pointUpdateDao.updateColor(lineUuid, colorPosition, Date())
          .blockingAwait()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // UUID.fromString throws on a malformed argument, so a bad uuid stops the fragment during
    // creation.
    lineUuid = UUID.fromString(navArgs.uuid)
    var lineTypeName = navArgs.lineType

    // Without a type in the navigation arguments, the type comes from the launching intent's URI.
    // If that yields nothing, creation fails.
    if (lineTypeName == null) {
      // We were launched via deep link
      lineTypeName =
        getLineTypeFromIntent() ?: throw IllegalStateException("Unknown line type")
    }

    // valueOf throws IllegalArgumentException when the name, such as the uppercased path segment,
    // matches no LineType constant.
    lineType = LineType.valueOf(lineTypeName)
    newLineFlag = navArgs.newLine

    // The key must match the one used in onSaveInstanceState so that the state survives
    // recreation.
    val savedState: LineDetailsState? = savedInstanceState?.getParcelable("LINE_DETAILS_STATE")
    if (savedState == null) {
      // With no line model loaded yet, downstream streams that filter on lineDetailsModel stay
      // silent until the line store emits.
      val defaultState = LineDetailsState(
        null,
        emptyList(),
        unitSettings.distanceSystem,
        null,
        null,
        unitSettings.bearingPreference.defaultValue(),
        GeoCoordinateSystem.getDefault()
      )
      stateRelay.accept(defaultState)
    } else {
      stateRelay.accept(savedState)
    }

    // Registered in onCreate so a delete result is received even if it arrives before the view is
    // recreated.
    registerDeleteListener()
    // Passes true only on a fresh creation, not when the fragment is restored from saved state.
    handleAddToDeviceCollection(savedInstanceState == null)
  }

  override fun onPause() {
    super.onPause()
    disposables.clear()
  }

  override fun onResume() {
    super.onResume()
    disposables.add(toolbarHelper.events
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ itemType: DetailsItem ->
        val objectName = stateRelay.value?.lineDetailsModel?.name.takeUnless { it.isNullOrEmpty() }
          ?: dateFormatter.format(stateRelay.value?.lineDetailsModel?.creationDate ?: Date())
        when (itemType) {
          DetailsItem.DELETE -> {
            DeleteItemsDialogFragment.newInstance(setOf(UUIDAndItemType(lineUuid, lineType.formatItemType())), true)
              .show(parentFragmentManager, "DELETE_DIALOG_TAG")
          }
          DetailsItem.EDIT,
          DetailsItem.RECALCULATE -> {
            // Editing needs the fitted viewport for its starting centre and scale, so the action
            // is ignored until the map has been fitted.
            val viewport = mapViewport ?: return@subscribe
            val lineOriginalSystem = stateRelay.value?.lineDetailsModel?.coordinateSystem
            val lineMapSystem = stateRelay.value?.mapCoordinateSystem
            // When the line's own coordinate system differs from the map's, a warning dialog is
            // shown instead. Confirming it reaches onConfirm, which opens the editor without the
            // recalculate flag.
            if (lineOriginalSystem != lineMapSystem) {
              val warnFragment = CoordinateConvertWarningDialogFragment.newInstance()
              warnFragment.setTargetFragment(this, 0)
              showIfNotShown(parentFragmentManager, "WARNING_DIALOG_TAG", warnFragment)
              return@subscribe
            }
            createLine(viewport.mapCenter, viewport.scale, lineUuid, objectName, itemType == DetailsItem.RECALCULATE)
          }
          DetailsItem.COPY,
          DetailsItem.COPY_AS_COURSE,
          DetailsItem.COPY_AS_TRACK,
          DetailsItem.COPY_AS_ROUTE -> {
            // Both plain COPY and COPY_AS_COURSE fall through to COURSE.
            val newType = when (itemType) {
              DetailsItem.COPY_AS_TRACK -> LineType.TRACK
              DetailsItem.COPY_AS_ROUTE -> LineType.ROUTE
              else -> LineType.COURSE
            }
            // The dialog reports back through onLineConverted or onConvertFailed, since this
            // fragment is its target.
            val convertCourseFragment = ConvertLineDialogFragment.newInstance(lineUuid, lineType, newType)
            convertCourseFragment.setTargetFragment(this, 0)
            showIfNotShown(parentFragmentManager, "CONVERT_COURSE_TAG", convertCourseFragment)
          }
          DetailsItem.RENAME -> showRenameDialog()
          DetailsItem.EDIT_COLOR -> {
            // Request code 1 is the one onActivityResult accepts for colour results.
            startActivityForResult(ColorPickerActivity.createIntent(requireActivity()), 1)
          }
          else -> Unit
        }
      }, { }))

    // fieldListAdapter is created in onViewCreated, which runs before onResume, so it is
    // initialised here.
    disposables.add(fieldListAdapter.buttonClicks()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { which ->
        when (which) {
          // Does nothing until shareInfo has been set by the first field-list rebuild.
          DetailsFieldListAdapter.ButtonClick.EXPORT -> shareGpxFile()

          DetailsFieldListAdapter.ButtonClick.SYMBOL -> {
            startActivityForResult(ColorPickerActivity.createIntent(requireActivity()), 1)
          }

          DetailsFieldListAdapter.ButtonClick.ELEVATION -> {
            // Uses the raw name or, if it is null, the formatted creation date. Unlike
            // displayName, an empty name is kept as is.
            val name = stateRelay.value?.lineDetailsModel?.name
              ?: stateRelay.value?.lineDetailsModel?.creationDate?.let { dateFormatter.format(it) }
            createNavigationHelper().navigateToDirectionsWithArgs(
              NavGraphDirections.actionGlobalNavGraphElevationProfile(),
              ElevationProfileFragmentArgs(lineUuid.toString(), lineType.name, name.toString()).toBundle()
            )
          }

          DetailsFieldListAdapter.ButtonClick.NAVIGATE -> {
            // The navigation target is the centre of the line's bounding rectangle and the current
            // map scale; both are null until the line is loaded and the map fitted.
            navigationMasterFragmentViewModel.handleNavigationButtonClick(
              NavigationItem.LibraryItem(
                lineUuid,
                NavigationType.SavedLine,
                displayName(),
                stateRelay.value?.lineDetailsModel?.mbr?.toGeoRect()?.rectCenter()?.toParcelable(),
                mapViewport?.scale,
                lineType.toItemType().toCollectionObjectType()
              ), NavigationStarterSource.DetailsPage
            )
          }

          DetailsFieldListAdapter.ButtonClick.POINTS ->
            createNavigationHelper().navigateToDirections(
              LineDetailsFragmentDirections.actionLineDetailsToPointsList(lineUuid.toString())
            )

          DetailsFieldListAdapter.ButtonClick.RENAME -> showRenameDialog()

          else ->
            Unit
        }
      })

    // Runs on an IO thread. It converts the stored line to a model, loads its point data, computes
    // statistics, bounds and a suggested viewport, then reverse-geocodes the first point to get a
    // place title.
    disposables.add(Flowable.fromPublisher(collectionLineStore.observeLine(lineUuid))
      .toObservable()
      .map { collectionConverter.toLineModel(it) }
      .map { it to lineDataStore.getLineData(lineUuid) }
      .subscribeOn(Schedulers.io())
      .subscribe { (model, lineData) ->
        val points = model.toLibraryLinePoints(lineData)
        // The statistics supply the line's length and start date.
        val lineStats = model.computeStatistics(lineData)
        // Null when the line has no points, which also skips the viewport and the geocoding
        // lookup.
        val bounds = points.computeBounds()
        val positions = points.segmentedLine.getPositions()
        // Uses a tile at level 15 centred on the bounds, then fitted to the whole rectangle. This
        // is only used to pick the geocoding result and does not move the visible map.
        val suggestedViewport = bounds?.let { rect ->
          viewportFactory.getTile(rect.rectCenter(), 15).fitGeoRect(rect)
        }
        val firstPoint = positions.firstOrNull()
        val positionSummary = if (suggestedViewport != null && firstPoint != null) {
          reverseGeocodingManager.getClosestMapPick(suggestedViewport, firstPoint)
        } else {
          null
        }

        // A computed length of exactly zero is treated as missing. For example, if the statistics
        // give 0.0 but the positions span 1200 m, the length falls back to the 1200 m summed along
        // the positions.
        val lineDistance = lineStats.length.takeUnless { it == Distance(0.0) }
        val length = ParcelableQuantityConverter.toParcelable(lineDistance ?: Distance(positions.pathLengthMeters()))

        val loadedModel = LineDetailsModel(
          model.uuid,
          model.rawName,
          model.color.index,
          model.creationDate,
          positions.size,
          lineStats.startDate ?: model.creationDate,
          length,
          (firstPoint ?: GeoMath.INVALID_POINT).toParcelable(),
          bounds?.let { GeoPointConverter.toParcelableGeoRect(it) },
          points.coordinateSystem(),
          locationManager.getLastKnownGeoPoint().toParcelable(),
          positionSummary?.title,
          gpxFeature.presence == GpxFeature.Presence.INSTALLED,
          lineType
        )

        // Hops to the main thread so the relay is only written from there. Each of the other
        // writers in onResume also observes on the main thread.
        AndroidSchedulers.mainThread().scheduleDirect {
          val currentState = stateRelay.value
          if (currentState != null) {
            stateRelay.accept(currentState.copy(lineDetailsModel = loadedModel))
          } else {
            Logger2.error("Unexpectedly null BehaviorRelay")
          }
        }
      })

    // Tracks the map's coordinate system, which the EDIT check and the map-restriction logic
    // compare against the line's own system.
    disposables.add(mapDataSource.secondaryFlow
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ newSystem: GeoCoordinateSystem ->
        val currentState = stateRelay.value
        if (currentState != null) {
          stateRelay.accept(currentState.copy(mapCoordinateSystem = newSystem))
        } else {
          Logger2.error("Unexpectedly null BehaviorRelay")
        }
      }, { }))

    // Keeps the collection names in the state and shows on the map the points of the collections
    // this line belongs to.
    disposables.add(Flowable.fromPublisher(collectionLineStore.getCollectionsForObject(lineUuid))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { newWaypoints ->
        val currentState = stateRelay.value
        if (currentState != null) {
          stateRelay.accept(currentState.copy(collections = newWaypoints.map { it.toCollectionOrAllName() }))
        } else {
          Logger2.error("Unexpectedly null BehaviorRelay")
        }
        // Passes the collections' uuids, so the waypoint layer follows membership changes.
        mapWaypoints.state = MapWaypoints.WaypointsRequest.ShowCollectionsPoints(newWaypoints.map { it.uuid })
      })

    // Unit and bearing preference changes each replace one field, which triggers a rebuild of the
    // field list through the combined stream below.
    disposables.add(unitSettings.measuresObservable
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { newSystem ->
        val currentState = stateRelay.value
        if (currentState != null) {
          stateRelay.accept(currentState.copy(distanceSystem = newSystem))
        } else {
          Logger2.error("Unexpectedly null BehaviorRelay")
        }
      })

    disposables.add(unitSettings.bearingObservable
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { newBearing ->
        val currentState = stateRelay.value
        if (currentState != null) {
          stateRelay.accept(currentState.copy(bearingReference = newBearing))
        } else {
          Logger2.error("Unexpectedly null BehaviorRelay")
        }
      })

    // Fit the map to the line once the map view has been laid out
    disposables.add(
      Observable.combineLatest(
        stateRelay.filter { it.lineDetailsModel != null },
        views.map.globalLayouts().filter { views.map.width > 0 && views.map.height > 0 }.take(1),
        BiFunction<LineDetailsState, Unit, LineDetailsState> { a, _ -> a }
      ).observeOn(AndroidSchedulers.mainThread()).subscribe({ state ->
        val bounds = state.lineDetailsModel?.mbr ?: return@subscribe
        // Insets the view size so the fitted line stays clear of the map's edges.
        val viewSize = Rect2(views.map.width, views.map.height).inset(mapInsets.uniformLargeInsets())
        val factory = viewportFactory
        // The tile source is configured with the inset size before fitGeoRect receives the same
        // rectangle as screen bounds.
        factory.setViewport(viewSize)
        val viewport = factory.getTile(bounds.toGeoRect().rectCenter(), 15).fitGeoRect(bounds.toGeoRect(), screenBounds = viewSize)
        mapProjectionController.setProjection(viewport)
        mapViewport = viewport
      }, { })
    )

    // Null points are dropped and repeated positions suppressed, so only real location changes
    // update the model. If no model is loaded yet, the copy is null and the state is written back
    // without a model.
    disposables.add(locationManager.defaultLocationObservable()
      .filter { it.point != null }
      .map { it.point!! }
      .distinctUntilChanged()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ newLocation: GeoPoint2d ->
        val currentState = stateRelay.value
        if (currentState != null) {
          val newModel = currentState.lineDetailsModel?.copy(userLocation = newLocation.toParcelable())
          stateRelay.accept(currentState.copy(lineDetailsModel = newModel))
        } else {
          Logger2.error("Unexpectedly null BehaviorRelay")
        }
      }, { }))

    // Rebuilds the toolbar and field list from the state plus whether any paired
    // navigation-capable device exists. distinctUntilChanged skips a rebuild when an equal pair is
    // emitted again.
    disposables.add(
      Observable.combineLatest(
        stateRelay,
        deviceFeaturesDataSource.getPairedNavigationDevices(),
        BiFunction { lineDetailsState: LineDetailsState, navigationCapableUnitIds: List<*> ->
          Pair(lineDetailsState, navigationCapableUnitIds.isNotEmpty())
        }
      )
        .filter { it.first.lineDetailsModel != null }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { (state, isNavigationAvailable) ->
          val model = state.lineDetailsModel!!
          // A missing length counts as 0.0, so hasLength is true only for a positive value.
          val hasLength = (state.lineDetailsModel?.length?.let { it.value } ?: 0.0) > 0.0
          val isMapRestricted = !(CoordinateSystemCheck.needsConversion(model.coordinateSystem, state.mapCoordinateSystem) && hasLength)
          // The navigate button needs both an unrestricted map and at least one paired navigation
          // device.
          val showNavigate = !isMapRestricted && isNavigationAvailable

          views.toolbar.menu.findItem(R.id.menuItemEdit).isVisible =
            lineType == LineType.COURSE && !isMapRestricted
          views.map.setVisible(!isMapRestricted)
          views.mapsButton.setVisible(!isMapRestricted)
          // The restricted-map notice only appears for lines that have a length.
          views.mapRestrictedLayout.setVisible(isMapRestricted && hasLength)

          // The share name falls back to the formatted start date when the line has no name.
          shareInfo = ShareInfo(model.uuid, model.name ?: dateFormatter.format(model.startDate))

          // Falls back to the default colour both when no index is stored and when the index maps
          // to no LineColor.
          val color = model.colorIndex?.let { LineColor.fromIndex(it) ?: LineColor.defaultColor() }
            ?: LineColor.defaultColor()
          // The icon choice depends on whether the colour is one of the line colours in the app's
          // resources.
          val iconRes = getLineIconRes(lineType, resources.lineColors.contains(color))
          val isShareable = model.shouldShowExportButton

          // Recalculate needs a course and a connected map. Copy options depend on type: courses
          // can be copied as a course, track or route, while tracks and routes can only become
          // courses. Delete is always shown.
          views.toolbar.applyVisibility(
            listOf(
              Pair(DetailsItem.RENAME, !isMapRestricted),
              Pair(DetailsItem.EDIT_COLOR, !isMapRestricted),
              Pair(DetailsItem.RECALCULATE, isCanRecalculate()),
              Pair(DetailsItem.COPY, lineType == LineType.COURSE),
              Pair(DetailsItem.COPY_AS_TRACK, lineType == LineType.COURSE),
              Pair(DetailsItem.COPY_AS_COURSE, listOf(LineType.TRACK, LineType.ROUTE).contains(lineType)),
              Pair(DetailsItem.COPY_AS_ROUTE, lineType == LineType.COURSE),
              Pair(DetailsItem.DELETE, true)
            )
          )

          // The builder appends rows into dataList in call order, and that list is submitted to
          // the adapter at the end.
          val dataList = ArrayList<DataFieldAdapterModel>()
          val builder = with(detailsFormatters) {
            DataFieldItemBuilder(
              context, resources, coordinateFormatter, elevationFormatter, speedFormatter, distanceFormatter,
              bearingFormatter, dateFormatter, collectionFormatter, durationFormatter, addressListTextHelper,
              assetTrackingStringFormatter,
              state.bearingReference,
              null,
              null,
              state.distanceSystem,
              true,
              dataList
            )
          }
          builder.addIconNameDistance(iconRes, LineColorResources.getArgbColor(color), model.name, getSubtitle(state), true)
          // A single button is primary NAVIGATE when navigation is shown, otherwise SHARE. The
          // flag adds the second button only when both apply; for example, no paired device but
          // GPX installed gives a lone SHARE button.
          if (showNavigate || isShareable) {
            builder.addActionButtons(
              if (showNavigate) DataFieldModelData.ActionButtonData.ActionButtonType.NAVIGATE
              else DataFieldModelData.ActionButtonData.ActionButtonType.SHARE,
              showNavigate && isShareable
            )
          }
          // Routes and courses get a points button and unrestricted maps get an elevation button.
          // When both apply they share one row as two half-width buttons.
          val showPoints = listOf(LineType.ROUTE, LineType.COURSE).contains(lineType)
          val showElevation = !isMapRestricted
          if (showPoints && showElevation) {
            builder.addLineButtonHalfSpan(DataFieldModelData.LineButtonData.LineButtonType.POINTS, true)
            builder.addLineButtonHalfSpan(DataFieldModelData.LineButtonData.LineButtonType.ELEVATION)
          } else if (showPoints) {
            builder.addLineButton(DataFieldModelData.LineButtonData.LineButtonType.POINTS)
          } else if (showElevation) {
            builder.addLineButton(DataFieldModelData.LineButtonData.LineButtonType.ELEVATION)
          }
          // Tracks show their start date, while routes and courses show when they were created.
          when (lineType) {
            LineType.TRACK -> builder.addStartDate(model.startDate)
            LineType.ROUTE,
            LineType.COURSE -> builder.addCreatedDate(model.creationDate)
            else -> Unit
          }
          builder.addLength(ParcelableQuantityConverter.toQuantity(model.length))
          // Distance and bearing are measured from the user's last location to the line's start
          // point. The bearing uses the user declination when the state holds one.
          builder.addDistanceToStart(model.startPoint.toGeoPoint2d(), model.userLocation.toGeoPoint2d())
          builder.addBearing(
            model.startPoint.toGeoPoint2d(),
            model.userLocation.toGeoPoint2d(),
            state.userDeclination?.let { ParcelableQuantityConverter.toQuantity(it) }
          )
          fieldListAdapter.submitList(dataList)
        }
    )

    // Only a newly created course checks whether paired devices can receive courses.
    if (lineType == LineType.COURSE && newLineFlag) {
      viewLifecycleOwner.lifecycleScope.launch {
        // This waits for the first non-empty list of paired devices and names those without
        // course support. Errors from the device stream become an empty list, which the filter
        // drops, and if the stream ends without a non-empty list the result is null.
        val devicesNotSupportingCourses = DevicesNotSupportingCourses(
          NonEmptyActivities(deviceInteractionAdapter.pairedDevices.asFlow().catch { emit(emptyList()) }),
          this@LineDetailsFragment
        ).firstOrNull()
        // The preference is checked and then cleared, so the dialog is shown once even though each
        // resume launches this check again.
        if (devicesNotSupportingCourses != null && onboardingPrefs.shouldCheckNonCourseCapableDevices() &&
          devicesNotSupportingCourses.isNotEmpty()
        ) {
          onboardingPrefs.setShouldCheckNonCourseCapableFlag(false)

          // One device name uses the single-device message; several names are joined with commas
          // into the multiple-devices message.
          val message =
            when {
              devicesNotSupportingCourses.isEmpty() -> getString(
                R.string.alert_message_non_course_devices_found_single,
                getString(R.string.message_details_label_device)
              )
              devicesNotSupportingCourses.size == 1 -> getString(
                R.string.alert_message_non_course_devices_found_single,
                devicesNotSupportingCourses.first()
              )
              else ->
                getString(
                  R.string.alert_message_non_course_devices_found_multiple,
                  devicesNotSupportingCourses.joinToString(", ")
                )
            }

          val dialog =
            ConfirmationDialogFragment.newInstance(
              resources.getString(R.string.alert_title_non_course_devices_found),
              message,
              resources.getString(R.string.button_title_ok),
              null
            )
          // The dialog has only an OK button, since the negative label is null.
          dialog.setTargetFragment(this@LineDetailsFragment, 0)
          dialog.show(parentFragmentManager, "GenericTwoButtonsDialogFragment")
        }
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Saves the whole current state under the key that onCreate restores from.
    outState.putParcelable("LINE_DETAILS_STATE", stateRelay.value)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Sizes the map area before the layout pass that the map-fitting stream waits for.
    views.applyMapHeight(resources)

    // Opens the full map at the fitted viewport; taps before the map has been fitted are ignored.
    views.map.setOnClickListener {
      val viewport = mapViewport ?: return@setOnClickListener
      MapFragment.openMap(
        requireActivity(), MapViewArguments(viewport.mapCenter.toParcelable(), viewport.scale)
      )
    }
    views.mapRestrictedHelpButton.setOnClickListener {
      startActivity(ChinaMapsModeActivity.newIntent(requireActivity()))
    }
    views.mapsButton.setOnClickListener {
      mapSettingsSharedViewModel.pushState(MapSettingsPageState.MapsSettings())
    }

    // The title depends on type and on whether the line is new. Any other type throws, matching
    // formatItemType.
    views.toolbar.title = when {
      lineType == LineType.ROUTE && newLineFlag ->
        getString(R.string.detail_view_new_route_title)
      lineType == LineType.ROUTE ->
        getString(R.string.label_route)
      lineType == LineType.COURSE && newLineFlag ->
        getString(R.string.detail_view_new_course_title)
      lineType == LineType.COURSE ->
        getString(R.string.label_course_object)
      lineType == LineType.TRACK && newLineFlag ->
        getString(R.string.detail_view_new_track_title)
      lineType == LineType.TRACK ->
        getString(R.string.label_track)
      else -> throw unsupportedLineTypeException
    }

    toolbarHelper.setupMenu(views.toolbar)
    views.toolbar.setNavigationOnClickListener { createNavigationHelper().popBackStack() }

    // Created here rather than in onCreate because it binds to the view's field list, and onResume
    // subscribes to its button clicks.
    fieldListAdapter = DetailsFieldListAdapter.create(views.fields, 2)

    // Limits the shared map layers to this line, and for routes and courses also asks for its
    // points with the user-selected symbols.
    mapLines.filter = MapLines.Filter.ShowLine(lineUuid)

    if (lineType == LineType.ROUTE || lineType == LineType.COURSE) {
      mapLinePoints.request(
        MapLinePoints.Request.Line(
          lineUuid,
          MapLinePoints.SymbolMode.USER_SELECTED
        )
      )
    }

    navigationStartActionHandler = NavigationStartActionHandler(
      this,
      viewLifecycleOwner,
      navigationMasterFragmentViewModel,
      NavigationStarterSource.DetailsPage
    )

    // Observers are tied to the view lifecycle so that map rendering and navigation handling stop
    // when the view is destroyed.
    viewLifecycleOwner.lifecycle.run {
      addObserver(mapLineObserver)
      addObserver(mapAnnotationObserver)
      addObserver(mapHostLifecycleFactory.createLifecycleObserver(views.map, mapProjectionController))
      addObserver(navigationStartActionHandler)
    }

    // Installs the GPX feature if it is missing, then records whether the export button can be
    // shown.
    viewLifecycleOwner.lifecycleScope.launch {
      if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
        gpxFeature.install()
      }
      buildNavigationSelectionPresence(gpxFeature.presence)
    }

    mapSettingsSharedViewModel.getToolTipState().observe(viewLifecycleOwner) { pageState ->
      val visibleRect = mapViewport?.visibleRect
      if (visibleRect != null && pageState != null) {
        createNavigationHelper().navigateToDirections(
          LineDetailsFragmentDirections.actionLineDetailsToMapSettings(GeoPointConverter.toParcelableGeoRect(visibleRect), state = pageState)
        )
      }
    }
  }

  /**
   * The when covers both Presence values, so any result maps to a flag. With no model loaded the
   * copy is null and the flag is dropped; the model load reads the presence itself.
   */
  private fun buildNavigationSelectionPresence(navSelectionPresence: GpxFeature.Presence) {
    val isInstalled = when (navSelectionPresence) {
      GpxFeature.Presence.INSTALLED -> true
      GpxFeature.Presence.NOT_INSTALLED -> false
    }
    val currentState = stateRelay.value
    if (currentState != null) {
      val newModel = currentState.lineDetailsModel?.copy(shouldShowExportButton = isInstalled)
      stateRelay.accept(currentState.copy(lineDetailsModel = newModel))
    } else {
      Logger2.error("Unexpectedly null BehaviorRelay")
    }
  }

  /**
   * Closes the details screen when the delete dialog reports that the item was deleted.
   */
  private fun registerDeleteListener() {
    setFragmentResultListener("DELETE_ITEMS_REQ_KEY") { _, bundle ->
      if (bundle.getBoolean("DELETE_ITEM_BUNDLE_KEY", false)) {
        createNavigationHelper().popBackStack()
      }
    }
  }

  /**
   * Waits until the fragment is at least created, then calls the two-argument
   * handleAddToDeviceCollection with this fragment.
   */
  fun handleAddToDeviceCollection(isFirstCreate: Boolean) {
    lifecycleScope.launchWhenCreated {
      handleAddToDeviceCollection(isFirstCreate, this@LineDetailsFragment)
    }
  }

  /**
   * Called after the user accepts the coordinate warning; it dismisses that dialog and opens the
   * editor. An invalid or missing centre, or a viewport that is not fitted yet, silently cancels
   * the edit.
   */
  override fun onConfirm() {
    val warningDialog =
      parentFragmentManager.findFragmentByTag("WARNING_DIALOG_TAG") as? CoordinateConvertWarningDialogFragment
    warningDialog?.dismiss()
    val centerPoint = mapViewport?.mapCenter?.takeIf { GeoMath.isValid(it) } ?: return
    val viewport = mapViewport ?: return
    val drawScale = viewport.scale
    val objectName = stateRelay.value?.lineDetailsModel?.name.takeUnless { it.isNullOrEmpty() }
      ?: dateFormatter.format(stateRelay.value?.lineDetailsModel?.creationDate ?: Date())
    createLine(centerPoint, drawScale, lineUuid, objectName, false)
  }

  /**
   * Opens the details of the new line as a newly created one. The navigation is posted to the UI
   * thread.
   */
  override fun onLineConverted(newUuid: UUID, lineType: LineType) {
    requireActivity().runOnUiThread {
      createNavigationHelper().navigateToDirections(
        LineDetailsFragmentDirections.actionLineDetailsToConvertedLineDetails(
          newUuid.toString(),
          lineType.name,
          true
        )
      )
    }
  }

  /**
   * Writes the new name on an IO thread, blocking until it finishes.
   */
  override fun onObjectRenamed(newName: String) {
    Schedulers.io().scheduleDirect {
      pointUpdateDao.updateName(lineUuid, newName, Date())
        .blockingAwait()
    }
  }

  /**
   * Shows an error whose text depends on the target line type the conversion failed for.
   */
  override fun onConvertFailed(newLineType: LineType) {
    val cannedErrorDialog = ErrorMessageDialogFragment.newInstance(ConvertLineDialogFragment.getAddFailAlertResId(newLineType))
    cannedErrorDialog.setTargetFragment(this, 0)
    cannedErrorDialog.show(parentFragmentManager, "GENERIC_ERROR_OCCURRED_DIALOG_FRAGMENT_TAG")
  }

  /**
   * Blank names, not only empty ones, fall back to the formatted creation date, or to the current
   * time before the line is loaded.
   */
  fun displayName(): String {
    return stateRelay.value?.lineDetailsModel?.name?.takeUnless { it.isBlank() }
      ?: dateFormatter.format(stateRelay.value?.lineDetailsModel?.creationDate ?: Date())
  }

  /**
   * Reads the second-to-last path segment of the launching URI. For example, segments ["x",
   * "course", "123"] give "COURSE". With a single segment the index is -1 and the result is null.
   */
  fun getLineTypeFromIntent(): String? {
    val pathSegments = requireActivity().intent.data?.pathSegments ?: return null
    return pathSegments.getOrNull(pathSegments.size - 2)?.uppercase(Locale.US)
  }

  /**
   * Recalculation is offered only for courses while the map connection reports connected.
   */
  fun isCanRecalculate(): Boolean {
    return lineType == LineType.COURSE && isConnected(mapConnectionManager.currentState)
  }

  /**
   * Maps only routes, courses and tracks to item types; the other three types throw the shared
   * exception.
   */
  fun LineType.formatItemType(): ItemType {
    return when (this) {
      LineType.ROUTE -> ItemType.ROUTE
      LineType.COURSE -> ItemType.COURSE
      LineType.TRACK -> ItemType.TRACK
      LineType.ACTIVITY,
      LineType.NAVIGATION,
      LineType.CURRENT_RECORDING -> throw unsupportedLineTypeException
    }
  }

  private fun showRenameDialog() {
    val name = stateRelay.value?.lineDetailsModel?.name
    val subtitle = dateFormatter.format(stateRelay.value?.lineDetailsModel?.creationDate ?: Date())

    val renameDialog = ObjectRenameDialogFragment.newInstance(name, subtitle)
    // Passes request code 1 as the target request code; the result comes back through
    // onObjectRenamed.
    renameDialog.setTargetFragment(this, 1)
    renameDialog.show(parentFragmentManager, "OBJECT_RENAME_DIALOG_FRAGMENT_TAG")
  }

  /**
   * The removeColocatedPoints value is passed to the destination as its recalculateCourse
   * argument.
   */
  fun createLine(
    geoPoint2d: GeoPoint2d,
    zoomLevel: Float,
    objectUuid: UUID,
    objectName: String,
    removeColocatedPoints: Boolean
  ) {
    // Until the course tutorial has been seen, editing opens it first; afterwards it opens the
    // editor, which takes an array of zoom levels.
    val navigateToFragmentDir = if (!onboardingPrefs.hasSeenCourseTutorial()) {
      LineDetailsFragmentDirections.actionLineDetailsToCourseTutorial(
        center = geoPoint2d.toParcelable(),
        scale = zoomLevel,
        isNewLine = false,
        recalculateCourse = removeColocatedPoints,
        lineUuid = objectUuid.toString(),
        lineName = objectName
      )
    } else {
      // The editor takes its starting scale as an array, so the single scale is wrapped in a
      // one-element float array.
      LineDetailsFragmentDirections.actionLineDetailsToLineEdit(
        initialCenter = geoPoint2d.toParcelable(),
        lineUuid = objectUuid.toString(),
        initialScale = floatArrayOf(zoomLevel),
        lineName = objectName,
        recalculateCourse = removeColocatedPoints
      )
    }
    createNavigationHelper().navigateToDirections(navigateToFragmentDir)
  }

  /**
   * Builds a share intent for the line's GPX export and wraps it in a chooser with a callback.
   */
  private fun shareGpxFile() {
    val share = shareInfo ?: return
    val intent = ShareIntents.createLineShareIntent(share.uuid, share.name)
    startActivity(
      ShareIntents.createChooserIntent(
        requireContext(),
        intent,
        resources.getText(R.string.label_share_gpx_file),
        ShareIntents.createChooserCallback(requireContext())
      )
    )
  }

  /**
   * Joins the formatted distance and the reverse-geocoded place. For example, "2 km" and a place
   * title give the combined string; only one of them gives that one alone; neither gives null. It
   * also returns null when the fragment has no context.
   */
  fun getSubtitle(state: LineDetailsState): String? {
    val formattedDistance = state.lineDetailsModel?.distance
      ?.let { distance ->
        distanceFormatter.formatWithLabel(
          distance,
          DisplayUnits.displayUnitFor(state.distanceSystem, distance)
        )
      }
    val location = state.lineDetailsModel?.reverseGeocoding

    return when {
      formattedDistance.isNullOrEmpty().not() && location.isNullOrEmpty().not() ->
        context?.getString(
          R.string.distance_and_location_text_with_center_point,
          formattedDistance,
          location
        )

      formattedDistance.isNullOrEmpty().not() ->
        formattedDistance

      location.isNullOrEmpty().not() ->
        location

      else ->
        null
    }
  }

  companion object {
    /**
     * A single shared exception instance is thrown for every unsupported line type.
     */
    private val unsupportedLineTypeException =
      IllegalArgumentException("Cannot display Activity in LineDetailsFragment")
  }
}
