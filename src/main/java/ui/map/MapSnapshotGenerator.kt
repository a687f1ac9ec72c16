/*
 * Renders off-screen map images of a collection or activity and stores them as PNG files, either
 * in app-private storage or in the device image gallery. `initializeMapEngine` has to run first.
 * It creates the `GLSurfaceView`, an EGL pbuffer context, the engine's regulatory settings and the
 * renderer thread with all its controllers attached. Until then, `getMapSnapshot` returns null. A
 * save call then adds a timing entry, sets the line and waypoint filters, and computes a viewport
 * on the IO dispatcher. The renderer produces a frame, and the renderer is destroyed after every
 * attempt. The snapshot steps record their timings into the latest
 * `MapSnapshotGeneratorMeasurement`, and `release` tears down the GL surface and EGL objects.
 */
package ui.map

import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES10
import android.opengl.GLSurfaceView
import android.os.Build
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.WindowManager
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.LineType
import com.garmin.mapengine.AssetLabelsOverlayController
import com.garmin.mapengine.AssetTrackingOverlayController
import com.garmin.mapengine.FeatureTable
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapControllerFactory
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapEngineMapThread
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapFrameData
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapRegulatoryRegime
import com.garmin.mapengine.MapRenderedType
import com.garmin.mapengine.MapRendererSettings
import com.garmin.mapengine.MapSurfaceRenderer
import com.garmin.mapengine.RenderMapModel
import com.garmin.mapengine.isBaseMap
import com.garmin.mapengine.isOsmOrTopo
import com.garmin.mapengine.toGeoCoordinateSystem
import com.synenex.map_snapshots_database.RenderResult
import com.synenex.map_snapshots_database.SnapshotType
import app.logger.LoggerFacade
import app.settings2.UnitPreferences
import logging.Logger2
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewport
import geomath.Rect2
import geomath.TileSource
import geomath.inset
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import ui.collection.collectionitems.CollectionItemProvider
import ui.details.MapInsets
import ui.settings.units.DistanceSystem
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * All controllers passed in are handed unchanged to `attachToSurface` during initialization. The
 * line and waypoint sources are shared state whose filters each snapshot request overwrites.
 */
class MapSnapshotGenerator internal constructor(
    private val mapEngineWithMaps: MapEngine,
    private val mapAnnotationController: MapAnnotationController,
    private val mapActiveAnnotationController: MapAnnotationController,
    private val mapLineController: MapLineController,
    private val mapLineFullResolutionController: MapLineController,
    private val activeTrackController: MapLineController,
    private val activeRouteController: MapLineController,
    private val currentRecordingController: MapLineController,
    private val activeNavigationController: MapLineController,
    private val assetTrackingOverlayController: AssetTrackingOverlayController,
    private val assetLabelsOverlayController: AssetLabelsOverlayController,
    private val mapEngineMapFactory: MapControllerFactory,
    private val context: Context,
    private val unitSettingsRepository: UnitPreferences,
    private val mapLineObserverFactory: MapLineObserverFactory,
    private val mapAnnotationObserver: MapAnnotationObserver,
    private val mapLines: MapLines,
    private val mapWaypoints: MapWaypoints,
    private val collectionItemProvider: CollectionItemProvider,
    private val mapEnginePreferences: MapDataSource,
    private val detailsMapViewInsets: MapInsets,
    private val mapProjectionFactory: TileSource
) {
    private val logger = LoggerFacade.getLogger(
        "${context.resources.getString(R.string.explore_logger_name)}#ExploreMapSnapshotGenerator"
    )
    /**
     * Holds one entry per save request, appended by the save functions. Later timing steps
     * overwrite only the last entry through `updateLatestMeasurement`.
     */
    private val measurements = mutableListOf<MapSnapshotGeneratorMeasurement>()

    /**
     * `initializeMapEngine` assigns these fields. `getMapSnapshot` returns null while
     * `mapRenderer` or `activeMapEngine` is still null.
     */
    private var mapRenderer: MapEngineMapThread? = null
    private var activeMapEngine: MapEngine? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var eglState: OpenGLHandles? = null
    private var mapViewHandle: MapSurfaceRenderer? = null

    /**
     * One-to-one mapping from the app's unit preference to the renderer's own enum.
     */
    private fun DistanceSystem.toRendererDistanceSystem(): MapRendererSettings.DistanceSystem {
        return when (this) {
            DistanceSystem.METRIC -> MapRendererSettings.DistanceSystem.METRIC
            DistanceSystem.US -> MapRendererSettings.DistanceSystem.US
            DistanceSystem.NAUTICAL -> MapRendererSettings.DistanceSystem.NAUTICAL
            DistanceSystem.NAUTICAL_US -> MapRendererSettings.DistanceSystem.NAUTICAL_US
        }
    }
    /**
     * Order decides the result when both kinds were drawn: a list holding a base-map type and a
     * topo type gives `BASE_MAP`. An empty list gives `NONE`.
     */
    private fun getRenderResult(renderedTypes: List<MapRenderedType>): RenderResult =
        when {
            renderedTypes.any { it.isBaseMap() } -> RenderResult.BASE_MAP
            renderedTypes.any { it.isOsmOrTopo() } -> RenderResult.TOPO_ACTIVE
            else -> RenderResult.NONE
        }

    /**
     * Replaces the last entry with a modified copy. It does nothing when the list is empty.
     * Otherwise it writes into whichever entry was added most recently, even if that entry belongs
     * to an earlier request.
     */
    private fun updateLatestMeasurement(
        update: MapSnapshotGeneratorMeasurement.() -> MapSnapshotGeneratorMeasurement
    ) {
        if (measurements.isNotEmpty()) {
            measurements[measurements.lastIndex] = measurements.last().update()
        }
    }

    /**
     * Drops the surface view, engine and handle references after pausing the view and destroying
     * the EGL objects. The `mapRenderer` and `eglState` references are left as they are.
     */
    fun release() {
        mapViewHandle?.let {
            mapRenderer?.setMapCallbacks(it)
        }
        destroyEglState(eglState)
        glSurfaceView?.onPause()
        glSurfaceView = null
        activeMapEngine = null
        mapViewHandle = null
    }

    @Suppress("TooGenericExceptionCaught")
    private fun destroyEglState(openGLHandles: OpenGLHandles?) {
        openGLHandles?.let {
            val eglContext = it.context
            val display = it.display
            val surface = it.surface
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            if (checkGlError()) return
            EGL14.eglDestroySurface(display, surface)
            if (checkGlError()) return
            EGL14.eglDestroyContext(display, eglContext)
            if (checkGlError()) return
            EGL14.eglTerminate(display)
            if (checkGlError()) return
        }
    }

    /**
     * The filters set here are shared state. The observers read them later in `getMapSnapshot`
     * when they build their map operations. `COLLECTION` shows the collection's course, track and
     * route lines and its points. `ACTIVITY` shows the single line and the points of every
     * collection that contains the activity.
     */
    @Suppress("ComplexCondition")
    suspend fun getCollectionMapSnapshot(
        uuid: UUID,
        name: String,
        snapshotType: SnapshotType = SnapshotType.COLLECTION,
        mbr: GeoRect2? = null
    ): Pair<MapFrameData, RenderResult>? {
        mapLines.filter = (
            when (snapshotType) {
                SnapshotType.COLLECTION ->
                    MapLines.Filter.ShowCollectionFilteredLines(
                        uuid,
                        listOf(LineType.COURSE, LineType.TRACK, LineType.ROUTE)
                    )
                SnapshotType.ACTIVITY -> {
                    MapLines.Filter.ShowLine(uuid)
                }
            }
        )
        mapWaypoints.state = (
            when (snapshotType) {
                SnapshotType.COLLECTION ->
                    MapWaypoints.WaypointsRequest.ShowCollectionPoints(uuid)
                SnapshotType.ACTIVITY ->
                    MapWaypoints.WaypointsRequest.ShowCollectionsPoints(
                        collectionItemProvider.getCollectionsUuidsForActivity(uuid)
                    )
            }
        )

        val projectionStart = System.currentTimeMillis()
        // A supplied bounding rectangle takes precedence over the type-specific projection. A null
        // projection returns null before any rendering, so no render timings are recorded.
        val (viewport, size) = withContext(Dispatchers.IO) {
            if (mbr != null) {
                collectionItemProvider.getMapProjection(mbr)
            } else {
                when (snapshotType) {
                    SnapshotType.COLLECTION ->
                        collectionItemProvider.getCollectionItemsMapProjection(
                            uuid
                        )
                    SnapshotType.ACTIVITY ->
                        collectionItemProvider.getActivityMapProjection(
                            uuid
                        )
                }
            }
        } ?: return null
        // Projection time is wall-clock milliseconds spent computing the viewport, measured around
        // the IO dispatch.
        val time = System.currentTimeMillis() - projectionStart
        logger.info("Map snapshot generation projection time for $name = $time")
        updateLatestMeasurement { copy(projectionTime = time) }

        return getMapSnapshot(
            viewport,
            name,
            size,
            snapshotType
        )
    }

    /**
     * Width is the current window width; if no `WindowManager` is available, it falls back to half
     * of the snapshot-width dimension. For example, a 1080-pixel window gives a width of 1080
     * before the top inset is applied. Height always comes from the section-height dimension.
     */
    private fun getSnapshotSize(): Rect2 {
        val width = getScreenWidth()
            ?: (context.resources.getDimensionPixelSize(R.dimen.activity_map_snapshot_width) / 2)
        val height = context.resources.getDimensionPixelSize(R.dimen.activities_section_height)
        return Rect2(width, height).inset(detailsMapViewInsets.collectionLargeTopInsets())
    }

    /**
     * `CHINA` selects the `NAVINFO` feature table, and `WORLD` selects the default one.
     */
    private fun MapRegulatoryRegime.toFeatureTable(): FeatureTable {
        return when (this) {
            MapRegulatoryRegime.WORLD -> FeatureTable.DEFAULT
            MapRegulatoryRegime.CHINA -> FeatureTable.NAVINFO
        }
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    private fun getFileSize(uri: Uri): Long {
        return try {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: 0L
        } catch (e: Throwable) {
            0L
        }
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    private suspend fun getMapSnapshot(
        viewport: MapViewport,
        name: String,
        size: Rect2,
        type: SnapshotType
    ): Pair<MapFrameData, RenderResult>? {
        // These locals shadow the fields and capture non-null values for the rest of the call.
        val mapRenderer = mapRenderer ?: return null
        val activeMapEngine = activeMapEngine ?: return null
        glSurfaceView?.requestRender()

        @Suppress("TooGenericExceptionCaught") try {
            mapRenderer.setThreadPriorities(size.width, size.height)

            // Line operations are built on the IO dispatcher from the filter that
            // `getCollectionMapSnapshot` set. The model's viewport is set beforehand so the
            // operations target the snapshot area.
            val mapLineObserver = mapLineObserverFactory.createObserver(activeMapEngine.locationSource)
            mapRenderer.setMapListener(RenderMapModel(null, viewport))
            withContext(Dispatchers.IO) {
                mapLineObserver.createMapOperations()
            }
            // Waypoint operations are created only for collection snapshots.
            if (type == SnapshotType.COLLECTION) {
                withContext(Dispatchers.IO) {
                    mapAnnotationObserver.createWaypointsOperations()
                }
            }
            val renderResult = renderMap(mapRenderer, name)

            val getRenderStart = System.currentTimeMillis()
            var frame: MapFrameData? = null
            var tryCount = 0
            // `createMapView` can return null, so it is retried up to `MAX_RETRY_COUNT` times. If
            // the frame is still null after 10 tries, the function returns null.
            while (frame == null && tryCount < MAX_RETRY_COUNT) {
                frame = mapRenderer.createMapView(viewport)
                tryCount++
            }
            logger.debug("Map snapshot num of tries get render = $tryCount")
            val getRenderTime = System.currentTimeMillis() - getRenderStart
            logger.info("Map snapshot generation get render time for $name = $getRenderTime")
            updateLatestMeasurement { copy(getRenderTime = getRenderTime) }

            return frame?.let { it to renderResult }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger2.logError(e)
            return null
        } finally {
            // Runs on success, failure and cancellation alike.
            mapRenderer.destroy()
        }
    }

    /**
     * Returns a snapshot copy, so later additions or updates do not change a list the caller
     * already holds.
     */
    fun getMeasurements(): List<MapSnapshotGeneratorMeasurement> = measurements.toList()

    @Suppress("DEPRECATION")
    private fun getScreenWidth(): Int? {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager?.currentWindowMetrics?.bounds?.width()
        } else {
            windowManager?.let {
                val dm = DisplayMetrics()
                it.defaultDisplay.getMetrics(dm)
                dm.widthPixels
            }
        }
    }

    /**
     * Reading both error flags also clears them, so each call reports only errors raised since the
     * previous check. Either kind of error is logged, and either one makes the result true.
     */
    private fun checkGlError(): Boolean {
        val glError = GLES10.glGetError()
        val eglError = EGL14.eglGetError()
        if (glError != GLES10.GL_NO_ERROR) {
            logger.error("Map snapshot OpenGL Error $glError")
        }
        if (eglError != EGL14.EGL_SUCCESS) {
            logger.error("Map snapshot EGL Error $eglError")
        }
        return glError != GLES10.GL_NO_ERROR || eglError != EGL14.EGL_SUCCESS
    }

    /**
     * Attaches only when both the surface view and the engine's surface handle exist; otherwise it
     * silently does nothing. After attaching, the view is resumed and the renderer is put into its
     * paused state.
     */
    private fun bindMapRenderer(
        glSurfaceView: GLSurfaceView?,
        mapRenderer: MapEngineMapThread,
        mapViewHandle: MapSurfaceRenderer?,
        pointAnnotationController: MapAnnotationController,
        activeAnnotationController: MapAnnotationController,
        lineController: MapLineController,
        fullResolutionLineController: MapLineController,
        activeTrackController: MapLineController,
        activeRouteController: MapLineController,
        recordingLineController: MapLineController,
        navigationLineController: MapLineController,
        assetTrackingController: AssetTrackingOverlayController,
        assetLabelsController: AssetLabelsOverlayController
    ) {
        if (glSurfaceView != null && mapViewHandle != null) {
            mapRenderer.attachToSurface(
                glSurfaceView,
                mapViewHandle,
                pointAnnotationController,
                activeAnnotationController,
                lineController,
                fullResolutionLineController,
                activeTrackController,
                activeRouteController,
                recordingLineController,
                navigationLineController,
                assetTrackingController,
                assetLabelsController
            )
            glSurfaceView.onResume()
            mapRenderer.setPaused(true)
        }
    }

    @Suppress("LongMethod")
    suspend fun initializeMapEngine() {
        // The view is constructed on the main dispatcher, while the rest of initialization
        // continues on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            glSurfaceView = GLSurfaceView(context)
        }

        activeMapEngine = this.mapEngineWithMaps

        val size = getSnapshotSize()
        var eglStateTry: OpenGLHandles? = null
        var tryCount = 0
        // EGL setup is retried up to `MAX_RETRY_COUNT` times. If every attempt fails, `eglState`
        // stays null and initialization carries on.
        while (eglStateTry == null && tryCount < MAX_RETRY_COUNT) {
            eglStateTry = createEglSurface(size)
            tryCount++
        }
        logger.error("Map snapshot num of tries to init OpenGL = $tryCount")
        this.eglState = eglStateTry

        // The regime determines the engine's coordinate system and feature table and the
        // coordinate system of the initial point below.
        val requlatoryRegime = runBlocking { mapEnginePreferences.awaitSecondary() }
        activeMapEngine?.setRegulatoryRegime(requlatoryRegime)
        activeMapEngine?.setMapCoordinateSystem(requlatoryRegime.toGeoCoordinateSystem())
        activeMapEngine?.loadFeatureTable(requlatoryRegime.toFeatureTable())
        activeMapEngine?.loadFeatureCodeInfo()
        activeMapEngine?.initMapsWithoutUpdate(true)

        // The non-null assertion holds because `activeMapEngine` was assigned from the constructor
        // parameter above.
        mapRenderer = mapEngineMapFactory.createController(activeMapEngine!!)
        val point = GeoPoint2d(0.0, 0.0, requlatoryRegime.toGeoCoordinateSystem())
        val viewport = mapProjectionFactory.getTile(point, 10)
        mapRenderer?.setMapListener(RenderMapModel(null, viewport))
        mapRenderer?.setPosition(viewport)

        mapRenderer?.applySettings(
            MapRendererSettings(
                true,
                unitSettingsRepository.measuresPreference.get().toRendererDistanceSystem()
            )
        )

        // Cleared first so that a handle from an earlier initialization is not reused when
        // `configureMapSurfaceView` returns null.
        mapViewHandle = null
        activeMapEngine?.configureMapSurfaceView(glSurfaceView!!)?.let {
            mapViewHandle = it
        }

        bindMapRenderer(
            glSurfaceView,
            mapRenderer!!,
            mapViewHandle,
            mapAnnotationController,
            mapActiveAnnotationController,
            mapLineController,
            mapLineFullResolutionController,
            activeTrackController,
            activeRouteController,
            currentRecordingController,
            activeNavigationController,
            assetTrackingOverlayController,
            assetLabelsOverlayController
        )

        mapRenderer?.setThreadPriorities(size.width, size.height)
    }

    // Off-screen pbuffer surface with an OpenGL ES 2 context, sized to the snapshot.
    @Suppress("LongMethod", "NestedBlockDepth", "MagicNumber")
    private fun createEglSurface(size: Rect2): OpenGLHandles? {
        // Records partially created handles so the failure path below can release whatever already
        // exists.
        var created: OpenGLHandles? = null
        @Suppress("ReturnCount", "DestructuringDeclarationWithTooManyEntries")
        fun internal(): OpenGLHandles? {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            if (checkGlError()) return null

            val versionArray = IntArray(2)
            // `eglInitialize` writes the major version into index 0 and the minor version into
            // index 1 of the same array.
            if (!EGL14.eglInitialize(display, versionArray, 0, versionArray, 1)) {
                return null
            }
            if (checkGlError()) return null

            // Key-value pairs terminated by `EGL_NONE`, requesting 8-bit RGBA, a 16-bit depth
            // buffer, ES 2 rendering and pbuffer surfaces.
            val attribList = intArrayOf(
                EGL14.EGL_COLOR_BUFFER_TYPE,
                EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 16,
                EGL14.EGL_LUMINANCE_SIZE, 0,
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
            )
            if (checkGlError()) return null

            val configArray = arrayOfNulls<EGLConfig>(1)
            // At most one matching config is requested and the match count is discarded. A null
            // first element is how the code detects that no config matched.
            EGL14.eglChooseConfig(display, attribList, 0, configArray, 0, 1, intArrayOf(0), 0)
            if (checkGlError()) return null

            val config = configArray.firstOrNull()
            if (config == null) {
                logger.error("Map snapshot error null EGL config")
                return null
            }

            // The pbuffer uses the snapshot size, so rendered frames match the size passed to
            // `setThreadPriorities`.
            val pbufferAttribList = intArrayOf(
                EGL14.EGL_WIDTH, size.width,
                EGL14.EGL_HEIGHT, size.height,
                EGL14.EGL_NONE
            )

            val surface = EGL14.eglCreatePbufferSurface(display, config, pbufferAttribList, 0)
            // The surface is recorded before the context exists, so a failure after this point
            // still destroys the surface.
            created = OpenGLHandles(EGL14.EGL_NO_CONTEXT, display, surface)
            if (checkGlError()) return null

            val contextAttribList = intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
            )
            val eglContext =
                EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttribList, 0)
            created = OpenGLHandles(eglContext, display, surface)
            if (checkGlError()) return null

            // Binds the context to the calling thread; the GL calls below act on this context.
            EGL14.eglMakeCurrent(display, surface, surface, eglContext)
            if (checkGlError()) return null

            // Every state call is followed by an error check that aborts setup. Depth testing uses
            // `LEQUAL`, and blending uses `GL_ONE` with one-minus-source-alpha, the
            // premultiplied-alpha form.
            GLES10.glViewport(0, 0, size.width, size.height).apply {
                if (checkGlError()) return null
            }
            GLES10.glEnable(GLES10.GL_DEPTH_TEST).apply {
                if (checkGlError()) return null
            }
            GLES10.glDepthFunc(GLES10.GL_LEQUAL).apply {
                if (checkGlError()) return null
            }
            GLES10.glEnable(GLES10.GL_BLEND).apply {
                if (checkGlError()) return null
            }
            GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA).apply {
                if (checkGlError()) return null
            }
            GLES10.glEnable(GLES10.GL_STENCIL_TEST).apply {
                if (checkGlError()) return null
            }
            GLES10.glClearColor(1.0f, 135f, 168f, 50f).apply {
                if (checkGlError()) return null
            }
            GLES10.glLineWidth(1.0f).apply {
                if (checkGlError()) return null
            }

            return OpenGLHandles(eglContext, display, surface)
        }
        // On any failure, the handles recorded so far are destroyed and null is returned, so the
        // caller's retry loop starts clean.
        return internal() ?: run {
            destroyEglState(created)
            null
        }
    }

    /**
     * The timed step only reads the renderer's overlay types. Those types are then classified by
     * `getRenderResult`.
     */
    private fun renderMap(
        mapRenderer: MapEngineMapThread,
        name: String
    ): RenderResult {
        val startTime = System.currentTimeMillis()
        val renderedTypes = mapRenderer.overlays
        val renderTime = System.currentTimeMillis() - startTime
        logger.info("Map snapshot generation render time for $name = $renderTime")
        updateLatestMeasurement { copy(renderTime = renderTime) }
        return getRenderResult(renderedTypes)
    }

    fun clearMeasurements() {
        measurements.clear()
    }

    @Suppress("TooGenericExceptionCaught")
    fun saveBitmapToFile(
        frame: MapFrameData,
        uuid: UUID
    ): Boolean {
        try {
            val cw = ContextWrapper(context)
            val directory = cw.getDir("snapshots", Context.MODE_PRIVATE)
            val filePath = File(directory, "$uuid.png")
            FileOutputStream(filePath).use {
                val bitmap = Bitmap.createBitmap(
                    frame.data.toIntArray(),
                    frame.width,
                    frame.height,
                    Bitmap.Config.ARGB_8888
                )
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
                it.close()
            }
            return true
        } catch (e: Throwable) {
            Logger2.logError(e)
            return false
        }
    }

    /**
     * The entity name falls back to the UUID string and is used only for logs and the measurement
     * entry. Returns the render result only when a frame was produced and written to disk.
     */
    suspend fun saveCollectionSnapshot(
        uuid: UUID,
        snapshotType: SnapshotType,
        mbr: GeoRect2?
    ): RenderResult? {
        val entityName = withContext(Dispatchers.IO) {
            when (snapshotType) {
                SnapshotType.COLLECTION -> collectionItemProvider.getCollectionName(uuid)
                SnapshotType.ACTIVITY -> collectionItemProvider.getActivityName(uuid)
            }
        } ?: uuid.toString()
        measurements.add(MapSnapshotGeneratorMeasurement(entityName))

        return getCollectionMapSnapshot(uuid, entityName, snapshotType, mbr)?.let { (frame, renderResult) ->
            val saveResult = saveBitmapToFile(
                frame,
                uuid
            )
            if (saveResult) renderResult else null
        }
    }

    /**
     * Returns silently when the collection has no name. Total time spans projection, rendering and
     * frame retrieval, but not the gallery write.
     */
    suspend fun saveCollectionSnapshotToGallery(collectionUuid: UUID) {
        val name = collectionItemProvider.getCollectionName(collectionUuid) ?: return
        measurements.add(MapSnapshotGeneratorMeasurement(name))
        val startTime = System.currentTimeMillis()
        getCollectionMapSnapshot(collectionUuid, name)?.let { (frame, _) ->
            val time = System.currentTimeMillis() - startTime
            logger.info(
                "Map snapshot generation time for $name = $time"
            )
            updateLatestMeasurement { copy(totalTime = time) }
            saveToGallery(frame, name, "$name.png", "Snapshot for collection $name")
        }
    }

    private fun saveToGallery(
        frame: MapFrameData,
        name: String,
        title: String,
        description: String
    ) {
        @Suppress("TooGenericExceptionCaught")
        val resolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.TITLE, title)
            put(MediaStore.MediaColumns.DISPLAY_NAME, title)
            put(MediaStore.Images.Media.DESCRIPTION, description)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        }
        var uri: Uri? = null
        @Suppress("TooGenericExceptionCaught")
        try {
            uri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: return
            resolver.openOutputStream(uri).use {
                val bitmap = Bitmap.createBitmap(
                    frame.data.toIntArray(),
                    frame.width,
                    frame.height,
                    Bitmap.Config.ARGB_8888
                )
                if (it != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
            val fileSize = getFileSize(uri)
            logger.info("Map snapshot generation bytes size for $name = $fileSize")
            updateLatestMeasurement { copy(size = fileSize) }
        } catch (e: Throwable) {
            Logger2.logError(e)
            if (uri != null) {
                resolver.delete(uri, null, null)
            }
        }
    }

    /**
     * Shared limit for the EGL setup retries and the frame retrieval retries.
     */
    companion object {
        private const val MAX_RETRY_COUNT = 10
    }
}
