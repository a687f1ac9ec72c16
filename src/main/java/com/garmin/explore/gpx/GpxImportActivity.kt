/*
 * Imports a GPX file shared to this screen into a new saved collection, then opens that
 * collection. onResume starts the work only once: it reads the stream URI from the launching
 * intent, parses it, picks a collection name, creates the collection and saves the parsed content
 * into it. Parsing and saving run on IO threads, inside a coroutine on a dedicated single-thread
 * dispatcher. Each outcome is posted as a one-shot value to resultLiveData. Its observer on the
 * main thread records analytics, then either shows an error or finishes and deep-links into the
 * collection. The dispatcher is created in onCreate and closed in onDestroy.
 */
package com.garmin.explore.gpx

import analytics.ExploreAnalytics
import analytics.ImportedElementCount
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDeepLinkBuilder
import app.device.UnitId
import app.device.unitIdFromLong
import app.gpx.GpxModel
import app.gpx.GpxSerializerFactory
import app.library.entity.CollectionWriteDao
import app.settings.AppSettings
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import com.google.android.play.core.splitcompat.SplitCompat
import io.reactivex.disposables.CompositeDisposable
import app.injection.ComponentProvider
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import ui.collection.collectionitems.CollectionItemsFragmentArgs
import ui.collection.collectionitems.GpxImportResultType
import ui.compose.saved.collections.CollectionDetailsFragmentArgs
import ui.getThemeColor
import util.SingleUseValue

class GpxImportActivity : AppCompatActivity() {

    @Inject
    lateinit var importUtils: GpxImportUtils

    @Inject
    lateinit var databaseUtils: GpxImportDatabaseUtils

    @Inject
    lateinit var collectionRepository: CollectionWriteDao

    @Inject
    lateinit var dataStore: CollectionLineStore

    @Inject
    lateinit var analyticsTracker: AnalyticsEventTracker

    @Inject
    lateinit var collectionFlags: AppSettings

    private val sessionController = CompositeDisposable()

    /**
     * One named thread that runs the import coroutine; created in onCreate and closed in
     * onDestroy, so it is only valid between the two.
     */
    private lateinit var gpxDispatcher: ExecutorCoroutineDispatcher

    /**
     * Carries the outcome from the background coroutine to the main-thread observer; postValue is
     * used because the coroutine never runs on the main thread.
     */
    private val resultLiveData = MutableLiveData<SingleUseValue<GpxImportResult>>()

    private lateinit var binding: GpxImportBinding

    /**
     * Keeps the import to the first resume, so pausing and resuming neither restarts it nor adds a
     * second observer.
     */
    private var importStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        SplitCompat.installActivity(this)
        // Injection runs before super.onCreate, so injected fields are already set when the
        // framework's own onCreate work runs.
        GpxImportComponent.builder()
            .setModule((application as ComponentProvider).component)
            .build()
            .inject(this)

        super.onCreate(savedInstanceState)
        gpxDispatcher = newSingleThreadContext("GPX-IMPORT")

        binding = GpxImportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The navigation icon always acts as back; showNeutralState and showErrorState only change
        // how it looks.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onPause() {
        super.onPause()
        sessionController.clear()
    }

    override fun onResume() {
        super.onResume()
        if (importStarted) return
        importStarted = true

        // A missing extra reads as 0L and is still converted to a UnitId, not rejected.
        val unitId = UnitId.unitIdFromLong(
            intent.getLongExtra("com.garmin.android.apps.explore.dirtbag.EXTRA_UNIT_ID", 0L)
        )

        @Suppress("DEPRECATION")
        val gpxFileUri = intent.extras?.get(Intent.EXTRA_STREAM) as? Uri
        // Computed before the null check; for a null URI it is just "", which is never used
        // because that branch fails.
        val fileName = getFileExtension(gpxFileUri)

        if (gpxFileUri == null) {
            analyticsTracker.trackEvent(
                ExploreAnalytics.Event.GpxImport,
                ExploreAnalytics.Parameter.GpxImportStatus.Fail,
                ExploreAnalytics.Parameter.GpxImportSourceOfFailure.GpxImportSourceNone
            )
            // This branch shows the error directly instead of posting it, so the observer
            // registered below receives nothing.
            showErrorState(R.string.message_gpx_import_failed)
        } else {
            // Launch coroutine on lifecycle scope using the import dispatcher.
            lifecycleScope.launch(gpxDispatcher) {
                // A parse that throws or finds no stream yields null, and the import posts a
                // failure.
                val gpxModel = parseGpxSuspendable(gpxFileUri) ?: run {
                    resultLiveData.postValue(SingleUseValue(GpxImportResult.Failure))
                    return@launch
                }

                // Determine import result type: a file that passes the check is a success, any
                // other a partial import.
                val resultType = if (with(importUtils) { gpxModel.isValidGpx() }) {
                    GpxImportResultType.Success
                } else {
                    GpxImportResultType.Partial
                }

                // Generate collection name for import.
                val name = (gpxModel.metadata?.name?.substringBeforeLast(".") ?: fileName).take(97)
                val newName = withContext(Dispatchers.IO) {
                    dataStore.getUniqueCollectionName(name)
                }
                // If the collection cannot be created, the import posts a failure.
                val collectionUuid = withContext(Dispatchers.IO) {
                    // The collection is created with the store's returned name, not the name
                    // computed above.
                    collectionRepository.addCollectionSuspendable(newName)?.uuid
                } ?: run {
                    resultLiveData.postValue(SingleUseValue(GpxImportResult.Failure))
                    return@launch
                }

                // Wait for database operations to complete on IO thread.
                val gpxSaveResult = withContext(Dispatchers.IO) {
                    databaseUtils.saveGpx(gpxModel, collectionUuid, unitId, importUtils)
                }

                if (gpxSaveResult.isSuccessful()) {
                    val type = when (gpxSaveResult) {
                        // A PartialSuccess save lowers even a file that passed the check to
                        // Partial; any other successful result keeps the type chosen above.
                        GpxSaveResult.PartialSuccess -> GpxImportResultType.Partial
                        else -> resultType
                    }
                    // Counts root elements, treating null lists as empty. Example: 3 waypoints, no
                    // routes and 2 tracks give 5, which is sent to analytics.
                    val total = (gpxModel.wpts?.size ?: 0) +
                            (gpxModel.rtes?.size ?: 0) +
                            (gpxModel.trks?.size ?: 0)
                    resultLiveData.postValue(
                        SingleUseValue(
                            GpxImportResult.Success(
                                collectionUuid,
                                type,
                                total
                            )
                        )
                    )
                } else {
                    resultLiveData.postValue(SingleUseValue(GpxImportResult.Failure))
                }
            }
        }

        // The observer is bound to this activity's lifecycle, so a value posted while the activity
        // is stopped is delivered once it starts again; a null from take() is skipped.
        resultLiveData.observe(this) { result ->
            result.take()?.let { r ->
                when (r) {
                    is GpxImportResult.Success -> {
                        analyticsTracker.trackEvent(
                            ExploreAnalytics.Event.GpxImport,
                            ExploreAnalytics.Parameter.GpxImportStatus.Success,
                            ImportedElementCount(r.numOfRootElements),
                            ExploreAnalytics.Parameter.GpxImportSourceOfFailure.GpxImportSourceSuccess,
                        )
                        showNeutralState(R.string.message_track_import_success)
                        // The activity finishes before the deep link starts, so the new task stack
                        // from the link is what remains on screen.
                        finish()
                        navigateToCollection(r.collectionUuid, r.resultType)
                            .createTaskStackBuilder()
                            .startActivities()
                    }
                    GpxImportResult.Failure -> {
                        showErrorState(R.string.message_track_import_failed)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the import thread; lifecycleScope is cancelled on destroy, so the coroutine stops
        // using this dispatcher.
        gpxDispatcher.close()
    }

    private fun showNeutralState(@StringRes stringId: Int) {
        // Success layout: the progress and failure views are hidden, and only the message view
        // shows the text in the primary text color.
        binding.importProgress.setVisibility(View.GONE)
        binding.importFailedView.setVisibility(View.GONE)
        binding.importMessage.setVisibility(View.VISIBLE)
        binding.importMessage.setText(stringId)

        binding.toolbar.setTitle(getString(R.string.title_gpx_import))
        binding.toolbar.setNavigationIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp)
        )
        binding.importMessage.setTextColor(getThemeColor(android.R.attr.textColorPrimary))
    }

    private fun showErrorState(@StringRes stringId: Int) {
        // Failure layout: the progress and message views are hidden, the failure view shows the
        // text in red, and the toolbar switches to a close icon.
        binding.importProgress.setVisibility(View.GONE)
        binding.importMessage.setVisibility(View.GONE)
        binding.importFailedView.setVisibility(View.VISIBLE)
        binding.importFailedMessage.setText(stringId)
        binding.toolbar.setTitle(getString(R.string.message_import_failed))
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_close_white_24dp))
        val errorColor = ContextCompat.getColor(this, R.color.red_alert)
        binding.importFailedMessage.setTextColor(errorColor)
    }

    /**
     * Get the feature collection name: the gpx file name without its extension.
     */
    private fun getFileExtension(contentUri: Uri?): String {
        if (contentUri == null) {
            return ""
        }
        val documentFile = DocumentFile.fromSingleUri(this, contentUri)
        // The document's display name is used first, then the URI's last path segment. Example:
        // "walk.gpx" becomes "walk"; a name with no dot is returned whole; if neither name is
        // available the result is "".
        val fileName = documentFile?.name ?: contentUri.lastPathSegment
        return fileName?.substringBeforeLast(".") ?: ""
    }

    private fun navigateToCollection(collectionUuid: UUID, type: GpxImportResultType): NavDeepLinkBuilder {
        var resId: Int
        val navArguments: Bundle
        // The setting picks which screen shows the new collection; both destinations get the UUID
        // as a string plus the result type.
        if (collectionFlags.isDisplaySavedTab) {
            resId = R.id.collectionDetailsFragment
            navArguments = CollectionDetailsFragmentArgs(
                collectionUuid.toString(),
                type
            ).toBundle()
        } else {
            resId = R.id.collectionItemsFr
            navArguments = CollectionItemsFragmentArgs(
                uuid = collectionUuid.toString(),
                gpxImportResultType = type
            ).toBundle()
        }

        // Builds a deep link into the main activity's nav_graph at the chosen destination; the
        // caller turns it into a task stack and starts it.
        return NavDeepLinkBuilder(this)
            .setComponentName(ComponentName(this, MAIN_ACTIVITY))
            .setGraph(R.navigation.nav_graph)
            .setDestination(resId)
            .setArguments(navArguments)
    }

    private suspend fun parseGpxSuspendable(uri: Uri): GpxModel? =
        withContext(Dispatchers.IO) {
            // Any exception while creating the serializer, opening the stream or reading is caught
            // here and becomes null, as does a null stream. The use block closes the buffered
            // source after reading, even when read throws.
            runCatching {
                val serializer = GpxSerializerFactory().create()
                contentResolver.openInputStream(uri)
                    ?.let { stream ->
                        stream.source()
                    }?.let { data ->
                        data.buffer()
                    }?.use { gpxString ->
                        serializer.read(gpxString)
                    }
            }.getOrNull()
        }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // attachBaseContext runs before onCreate, so SplitCompat is installed here and again in
        // onCreate. This makes resources from on-demand installed modules available to the
        // activity.
        SplitCompat.installActivity(this)
    }

    companion object {
        /** MainActivity's manifest name, as the start and the notifications name it. */
        private const val MAIN_ACTIVITY = "ui.MainActivity"
    }
}
