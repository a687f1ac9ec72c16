/*
 * Runs a developer settings screen: a list whose items are rebuilt from twelve settings sources
 * combined into one state, and whose clicks come back as actions that write settings, start test
 * jobs, crash the app on purpose or navigate. onResume subscribes to the combined stream and
 * installs the adapter listener, and onPause clears both, so the two calls must stay paired.
 * onViewCreated wires up the list and may fetch Firebase Remote Config, whose tester result
 * reaches the stream through savedTabTesterRelay. Slow work runs in lifecycle coroutines on the IO
 * dispatcher, with toasts on the main thread, and map import goes through the system folder picker
 * and onActivityResult.
 */
package ui.accountdetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenDao
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentDeveloperSettingsBinding
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.deviceinteraction.messages.MessagingManagerImpl
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.SyncLockType
import com.garmin.mapengine.ImportStateHolder
import com.garmin.mapengine.ImportMapsConfiguration
import com.garmin.mapengine.NativeCrashTrigger
import com.garmin.realtimesettings.R as RealtimeR
import com.garmin.sync.TransactionKey
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.jakewharton.rxrelay2.BehaviorRelay
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao

import devices.gdi.GdiForegrounderService

import dk.Logger

import base.BaseFragment

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.ExploreMapDownloadManager
import map.preloadedmaps.ImportMapsWorker

import io.reactivex.Observable

import sync.InreachWebSyncWorker
import sync.LibraryWebSyncWorker
import com.garmin.explore.sync.WebSyncSerializationFormat
import sync.WebSyncSerializationFormatRepository

import ui.accountdetails.trackeddevices.TrackedDeviceDetailsDependencies
import ui.accountdetails.trackeddevices.TrackedDeviceDetailsViewModel
import ui.compose.util.CollectionRulesHelper
import ui.createNavigationHelper
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository
import ui.map.MapSnapshotGeneratorAndroidVitalsTester
import ui.map.MapSnapshotGeneratorTester
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.util.ConfirmationDialogFragment
import ui.viewBindingDelegate

import util.ChinaEnvironmentChecker
import util.MapFeatureSettings

import io.reactivex.android.schedulers.AndroidSchedulers

import app.library.entity.DeleteDao
import app.library.entity.ExploreSyncDao
import app.library.entity.TransactionDao
import app.library.entity.WellKnownUuids

import io.reactivex.disposables.CompositeDisposable
import app.settings.AppSettings

/**
 * Implements ConfirmationListener so the delete-imported-maps dialog can report its choice back
 * here, and MapViewConfigurationProvider to expose a fixed map configuration.
 */
class DeveloperSettingsFragment :
    BaseFragment(R.layout.fragment_developer_settings),
    ConfirmationDialogFragment.ConfirmationListener, MapViewConfigurationProvider {

    private val views: FragmentDeveloperSettingsBinding by viewBindingDelegate(
        FragmentDeveloperSettingsBinding::bind
    )

    /**
     * Every injected field is lateinit, so reading one before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var inreachWebSyncWorkerFactory: InreachWebSyncWorker.Scheduler

    @Inject
    lateinit var syncLockService: SyncLockService

    @Inject
    lateinit var messagesDao: MessagesDao

    @Inject
    internal lateinit var messagingManager: MessagingManagerImpl

    @Inject
    lateinit var mapDownloadManager: ExploreMapDownloadManager

    @Inject
    lateinit var accessTokenDao: AccessTokenDao

    @Inject
    lateinit var accessTokenRetriever: AccountManager.ExploreAccessTokenRetriever

    @Inject
    lateinit var settingsAdapter: DeveloperSettingsAdapter

    @Inject
    lateinit var libraryDataStore: CollectionLineStore

    @Inject
    lateinit var collectionRepository: DeleteDao

    @Inject
    lateinit var collectionGroupRepository: ExploreSyncDao

    @Inject
    lateinit var syncTransactionRepository: TransactionDao

    @Inject
    lateinit var mapSnapshotTester: MapSnapshotGeneratorTester

    @Inject
    lateinit var mapSnapshotAndroidVitalsTester: MapSnapshotGeneratorAndroidVitalsTester

    @Inject
    lateinit var mapSnapshotCollectionDao: MapSnapshotCollectionDao

    @Inject
    lateinit var collectionRulesHelper: CollectionRulesHelper

    @Inject
    lateinit var trackedDeviceDetailsFactory: TrackedDeviceDetailsDependencies

    @Inject
    lateinit var libraryPreferences: AppSettings

    @Inject
    lateinit var savedTabRepository: MapDirectorySettings

    @Inject
    lateinit var autoMapDownloadSettingsRepository: MapAutomaticDownloadSettingsRepository

    @Inject
    lateinit var featureFlags: MapFeatureSettings

    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository

    @Inject
    lateinit var importMapsWorker: ImportMapsWorker.CopyWorkScheduler

    @Inject
    lateinit var mapEngineSettings: ImportStateHolder

    @Inject
    lateinit var webSyncFormatRepository: WebSyncSerializationFormatRepository

    @Inject
    lateinit var libraryWebSyncWorkerFactory: LibraryWebSyncWorker.Canceller

    private val disposables = CompositeDisposable()

    private val trackedDeviceDetailsViewModel by viewModels<TrackedDeviceDetailsViewModel> {
        trackedDeviceDetailsFactory.createViewModelFactory()
    }

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.MainMap

    /**
     * The only ConfirmationDialogFragment this fragment opens is the delete-imported-maps dialog,
     * so a positive answer always means enqueueing the delete of all imported maps.
     */
    override fun onPositiveAction() = importMapsWorker.enqueueDeleteAll()
    override fun onNegativeAction() {
        // Do nothing, delete dialog cancelled
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only acts on the folder-picker request started by openDocumentTree with a successful
        // result; a null intent or null data URI is ignored.
        if (requestCode == ACTIVITY_REQUEST_CODE_DIRECTORY && resultCode == Activity.RESULT_OK) {
            data?.data?.let { directoryToModify ->
                val flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_READ_URI_PERMISSION

                val appContext = requireContext().applicationContext
                appContext.contentResolver.takePersistableUriPermission(directoryToModify, flags)

                // The directory is stored first and then the import is enqueued with the URI in
                // string form, so the worker gets a plain string.
                savedTabRepository.setDirectory(directoryToModify)
                importMapsWorker.enqueueImport(directoryToModify.toString())
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // clear() rather than dispose() keeps the CompositeDisposable reusable, so the next
        // onResume can add a fresh subscription to it.
        disposables.clear()
        // Dropping the listener stops clicks from acting while the fragment is paused; onResume
        // installs a new one.
        settingsAdapter.listener = null
    }

    override fun onResume() {
        super.onResume()

        // combineLatest emits only after every source has emitted at least once;
        // savedTabTesterRelay starts at false, so it never holds the stream back. The args indices
        // in the lambda below follow this list order exactly, so adding or reordering a source
        // means renumbering every cast.
        val allSettings: Observable<DeveloperSettingsState> = Observable.combineLatest(
            listOf(
                mapEngineSettings.getStatusFlow(),
                featureFlags.syncHistoricalActivitiesChanges,
                featureFlags.reduceSyncChatterChanges,
                libraryPreferences.allowPairingForHandhelldObservable,
                mapSettingsRepository.includeHuntMapDataObservable,
                mapSettingsRepository.deviceLocationObservable(),
                autoMapDownloadSettingsRepository.maxSizeObservable,
                autoMapDownloadSettingsRepository.notEnoughSpaceThresholdObservable,
                libraryPreferences.overrideDeletesExpirationObservable,
                webSyncFormatRepository.getFormatObservable(),
                libraryPreferences.displaySavedTabObservable,
                savedTabTesterRelay
            )
        ) { args ->

            @Suppress("UNCHECKED_CAST")
            DeveloperSettingsState(
                externalMapsConfiguration = args[0] as ImportMapsConfiguration,
                syncHistoricalActivities = args[1] as Boolean,
                isReduceChatterChecked = args[2] as Boolean,
                allowInAppPairingForHandhelds = args[3] as Boolean,
                shouldIncludeHuntMapData = args[4] as Boolean,
                isMapRefreshPeriodOneDay = args[5] as Boolean,
                autoMapDownloadMaxSize = args[6] as Long,
                notEnoughSpaceThresholdSize = args[7] as Long,
                overrideDeletesExpirationTime = args[8] as Boolean,
                webSyncSerializationFormat = args[9] as WebSyncSerializationFormat,
                shouldDisplaySavedTab = args[10] as Boolean,
                isSavedTabTester = args[11] as Boolean
            )
        }

        // Emissions are moved to the main thread because some sources, such as savedTabTesterRelay
        // fed from an IO coroutine, may emit on background threads. Each takeIf passes null
        // instead of the value when its condition is false. Byte sizes are shown in whole
        // megabytes by integer division: 524288000 / 1048576 gives 500, and 1572864 bytes gives 1,
        // because toInt truncates.
        val disposable = allSettings
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { settingsState ->
                settingsAdapter.updateItems(
                    overrideDeletesExpirationTime = settingsState.overrideDeletesExpirationTime
                        .takeIf { resources.getBoolean(R.bool.enable_debug_options) },
                    showCrashOptions = resources.getBoolean(R.bool.enable_crash_me),
                    showGiveFeedback = resources
                        .getBoolean(R.bool.enable_feedback_dev_options),
                    importedMapsConfiguration = settingsState.externalMapsConfiguration
                        .takeIf { featureFlags.isBetaTester },
                    showReduceSyncChatterSettings =
                    resources.getBoolean(R.bool.enable_reduce_sync_chatter_dev_option),
                    reduceSyncChatter = settingsState.isReduceChatterChecked,
                    showAutoMapDownloadSize =
                    resources.getBoolean(R.bool.enable_auto_map_download_max_size),
                    autoMapDownloadMaxSize =
                    (settingsState.autoMapDownloadMaxSize / ONE_MEGABYTE).toInt(),
                    showIncludeHuntMapData = resources
                        .getBoolean(R.bool.enable_include_hunt_map_data_toggle),
                    includeHuntMapData = settingsState.shouldIncludeHuntMapData,
                    showMapLocationRefresh =
                    resources.getBoolean(R.bool.enable_map_location_refresh_period),
                    twentyFourHoursSelected = settingsState.isMapRefreshPeriodOneDay,
                    showNotEnoughSpaceThresholdSize =
                    resources.getBoolean(R.bool.enable_not_enough_space_size),
                    notEnoughSpaceThresholdSize =
                    (settingsState.notEnoughSpaceThresholdSize / ONE_MEGABYTE).toInt(),
                    syncHistoricalActivitiesOnImport = settingsState.syncHistoricalActivities
                        .takeIf { featureFlags.isBetaTester },
                    inAppPairingForHandheldsEnabled = settingsState.allowInAppPairingForHandhelds
                        .takeIf { featureFlags.isMbTester },
                    webSyncSerializationFormat = settingsState.webSyncSerializationFormat
                        .takeIf {
                            // The resource flag is read again on every emission, as is each
                            // resources.getBoolean call in this block.
                            resources.getBoolean(
                                R.bool.enable_web_sync_format_switch_in_developer_settings
                            )
                        },
                    mapDownloadEnvironment = featureFlags.mapEnvironment
                        .takeIf { featureFlags.isBetaTester },
                    showHuntDataGeneration = resources.getBoolean(
                        R.bool.enable_test_hunt_data_in_developer_settings
                    ),
                    showSavedTab = settingsState.isSavedTabTester ||
                        shouldShowSavedTabToggle(),
                    savedTabEnabled = settingsState.shouldDisplaySavedTab,
                    showSyncSettings = featureFlags.isBetaTester,
                    showDeveloperOptions = resources.getBoolean(R.bool.enable_debug_options)
                )
            }

        // Adding the subscription here is what lets onPause stop it.
        disposables.add(disposable)

        // Replaces any previous listener; each branch maps one adapter action to a settings write,
        // a background job or a navigation, and actions without a branch fall through to the empty
        // else.
        settingsAdapter.listener = { action ->
            when (action) {
                // Toggles by reading the current value and writing its negation; the same
                // read-then-write pattern is used for historical sync and handheld pairing.
                DeveloperSettingsAdapter.MapSettingsAction.OverrideDefaultMapsDirectoryClick ->
                    savedTabRepository.setOverrideDefaultMaps(
                        !savedTabRepository.overrideDefaultMaps
                    )
                DeveloperSettingsAdapter.MapSettingsAction.CrashMeCppClick -> NativeCrashTrigger.crash()
                // Thrown from the click callback on purpose, so the app crashes on the main
                // thread.
                DeveloperSettingsAdapter.MapSettingsAction.CrashMeJavaClick -> throw RuntimeException("Crash Me Java")
                // Deleting does not happen here; it waits for the confirmation dialog to call
                // onPositiveAction.
                DeveloperSettingsAdapter.MapSettingsAction.DeleteImportedMapsClick -> showDeleteImportedMapsDialog()
                is DeveloperSettingsAdapter.MapSettingsAction.ReduceSyncChatter ->
                    featureFlags.updateReduceSyncChatter(action.isSelected)
                is DeveloperSettingsAdapter.MapSettingsAction.AutoMapDownloadMaxSizeChanged ->
                    autoMapDownloadSettingsRepository.setMaxSize(
                        action.size * ONE_MEGABYTE
                    )
                is DeveloperSettingsAdapter.MapSettingsAction.IncludeHuntMapData ->
                    mapSettingsRepository.applyIncludeHuntMapData(action.isSelected)
                // Navigation goes through a fixed action id, so it only works while this fragment
                // is the current navigation destination.
                DeveloperSettingsAdapter.MapSettingsAction.GiveFeedbackDevOptionsClick ->
                    createNavigationHelper()
                        .navigateById(R.id.action_developerSettingsFragment_to_feedbackDevOptionsFragment)
                // The picked folder comes back asynchronously in onActivityResult.
                DeveloperSettingsAdapter.MapSettingsAction.ImportMapClick -> openDocumentTree()
                DeveloperSettingsAdapter.MapSettingsAction.StartMapSnapshotTestClick ->
                    startMapSnapshotGeneratorTest()
                DeveloperSettingsAdapter.MapSettingsAction.AndroidVitalsTesterClick ->
                    startMapSnapshotGeneratorAndroidVitalsTest()
                // Unlike most toggles, this writes straight to a featureFlags property instead of
                // calling an update method.
                DeveloperSettingsAdapter.MapSettingsAction.SyncHistoricalActivitiesClick -> {
                    featureFlags.syncHistoricalActivities =
                        !featureFlags.syncHistoricalActivities
                }
                is DeveloperSettingsAdapter.MapSettingsAction.MapLocationRefreshPeriodClick ->
                    mapSettingsRepository.setRefreshTimeoutMode(action.isTwentyFourHours)
                DeveloperSettingsAdapter.MapSettingsAction.AppPairingForHandheldsClick ->
                    libraryPreferences.setAllowPairingForHandhelds(
                        !libraryPreferences.allowPairingForHandhelds
                    )
                is DeveloperSettingsAdapter.MapSettingsAction.NotEnoughSpaceThresholdSizeChanged ->
                    autoMapDownloadSettingsRepository.setNotEnoughSpaceThreshold(
                        action.size * ONE_MEGABYTE
                    )
                is DeveloperSettingsAdapter.MapSettingsAction.OverrideDeletesExpirationTime ->
                    libraryPreferences.setOverrideDeletesExpiration(action.overrideValue)
                // The toast is shown before the service start request, and the service receives
                // only a custom action string with no extras.
                DeveloperSettingsAdapter.MapSettingsAction.GenerateHuntDataClick -> {
                    Toast.makeText(requireContext(), TEST_HUNT_STARTED_MESSAGE, Toast.LENGTH_SHORT).show()

                    requireContext().startService(
                        Intent(context, GdiForegrounderService::class.java).apply {
                            this.action = "START_HUNT_FOR_TESTING"
                        }
                    )
                }
                // Mirrors the hunt-start branch, with a different toast text and service action.
                DeveloperSettingsAdapter.MapSettingsAction.ClearHuntLinesClick -> {
                    Toast.makeText(
                        requireContext(),
                        TEST_HUNT_CLEARED_MESSAGE,
                        Toast.LENGTH_SHORT
                    ).show()

                    requireContext().startService(
                        Intent(context, GdiForegrounderService::class.java).apply {
                            this.action = "CLEAR_HUNT_TEST_DATA"
                        }
                    )
                }
                is DeveloperSettingsAdapter.MapSettingsAction.WebSyncSerializationFormatClicked -> {
                    // The cancel notice is only wanted when the lock currently held is a web sync
                    // lock; a null state or any other lock type skips the toast.
                    val cancelledWebSyncMessage = if (syncLockService.currentState
                            ?.lockType == SyncLockType.WEB
                    ) {
                        getString(R.string.web_sync_cancelled_message)
                    } else {
                        ""
                    }

                    if (cancelledWebSyncMessage.isNotEmpty()) {
                        Toast.makeText(
                            requireContext(),
                            cancelledWebSyncMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Both web sync workers are cancelled first and only then is the new format
                    // stored, so cancelling happens before the format changes.
                    cancelWebSyncWorkers()
                    webSyncFormatRepository.setFormat(action.webSyncSerializationFormat)
                }
                is DeveloperSettingsAdapter.MapSettingsAction.MapDownloadEndpointOverride -> {
                    // The environment is updated before the check is launched, so the map update
                    // check runs after the new endpoint has been stored.
                    featureFlags.updateMapEnvironment(action.environment)

                    // Tied to the view lifecycle, so the check is cancelled when the view is
                    // destroyed.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { CheckForMapUpdates(this@DeveloperSettingsFragment)() }
                }
                is DeveloperSettingsAdapter.MapSettingsAction.SavedTab -> {
                    libraryPreferences.setDisplaySavedTab(action.isEnabled)
                }
                is DeveloperSettingsAdapter.MapSettingsAction.DeleteAllCollectionsClick -> {
                    deleteAllNonLibraryCollection()
                }
                is DeveloperSettingsAdapter.MapSettingsAction.ResetHistoricalSyncClick -> {
                    clearHistoricalSyncTimestamps()
                }
                is DeveloperSettingsAdapter.MapSettingsAction.SetHistoricalSyncSuccessfulClick -> {
                    setHistoricalSyncSuccessfulForAllDevices()
                }
                is DeveloperSettingsAdapter.MapSettingsAction.SetUnresolvedThreadClick -> {
                    // Runs on the main dispatcher, the default for lifecycleScope, unlike the IO
                    // launches above.
                    viewLifecycleOwner.lifecycleScope.launch { SeedMessageThreadAddresses(this@DeveloperSettingsFragment)() }
                }
                is DeveloperSettingsAdapter.MapSettingsAction.ResolveThreadNotificationClick -> {
                    viewLifecycleOwner.lifecycleScope.launch { SendMessageListNotification(this@DeveloperSettingsFragment)() }
                }
                DeveloperSettingsAdapter.MapSettingsAction.TrackedDevicesClick -> {
                    createNavigationHelper()
                        .navigateById(R.id.action_developerSettingsFragment_to_trackedDeviceDetailsFragment)
                }
                is DeveloperSettingsAdapter.MapSettingsAction.DeleteMapSnapshotDataClick -> {
                    // Uses a plain AlertDialog instead of ConfirmationDialogFragment, so the
                    // delete runs straight from the button callback on IO and does not go through
                    // onPositiveAction.
                    AlertDialog.Builder(requireContext()).setTitle(R.string.delete_map_snapshot_data_dialog_title)
                        .setPositiveButton(RealtimeR.string.lbl_delete) { _, _ ->
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                clearMapSnapshots()
                            }
                        }.setNegativeButton(R.string.button_title_cancel) { dialog, _ ->
                            dialog.dismiss()
                        }.show()
                }
                is DeveloperSettingsAdapter.MapSettingsAction.GenerateCollectionWithRulesClick -> {
                    // The toast below is shown right away, without waiting for this coroutine to
                    // finish.
                    viewLifecycleOwner.lifecycleScope.launch { refreshCollectionRules() }
                    Toast.makeText(
                        requireContext(),
                        "Collection with Rules was generated. Use flipper to visualize them.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                is DeveloperSettingsAdapter.MapSettingsAction.ApplyCollectionRulesClick -> {
                    // As with rule generation, the success toast does not wait for the launched
                    // work.
                    viewLifecycleOwner.lifecycleScope.launch { refreshWaypointRules() }
                    Toast.makeText(
                        requireContext(),
                        "A new collection was generated according to existing rules.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * The adapter, layout manager and divider are set once per view, while the adapter's contents
     * and listener are driven from onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.settingsList.let {
            it.adapter = settingsAdapter
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
        }

        // Back in the toolbar pops the navigation stack instead of finishing the activity.
        views.toolbar.setNavigationOnClickListener {
            createNavigationHelper().navigateUp()
        }

        // The remote tester lookup only matters when the beta toggle alone would not show the
        // saved tab option, because showSavedTab is the tester flag OR
        // shouldShowSavedTabToggle().
        if (!ChinaEnvironmentChecker.isChinaEnvironment() && !shouldShowSavedTabToggle()) {
            // The lookup is asynchronous; until it reports, the relay's default of false is what
            // the list shows.
            fetchRemoteConfig()
        }
    }

    /**
     * True only when the user is a beta tester and the resource flag is set; either one false
     * hides the toggle unless remote config marks the user as a saved-tab tester.
     */
    private fun shouldShowSavedTabToggle() =
        featureFlags.isBetaTester && resources.getBoolean(R.bool.show_saved_tab_toggle)

    /**
     * Every path, whether fetch succeeded, failed or threw, ends by calling
     * updateSavedTabTesterStateBasedOnRemoteConfigValue, so the relay always gets a value for this
     * fetch.
     */
    private fun fetchRemoteConfig() {
        try {
            with(FirebaseRemoteConfig.getInstance()) {
                setDefaultsAsync(R.xml.remote_config_defaults)
                // A minimum fetch interval of 0 seconds asks for fresh values instead of accepting
                // cached ones.
                fetch(0).addOnCompleteListener {
                    if (it.isSuccessful) {
                        activate().addOnCompleteListener {
                            // at this point data is retrieved and saved
                            // before updating the UI, we should process the data
                            updateSavedTabTesterStateBasedOnRemoteConfigValue()
                        }
                    } else {
                        // in case the request failed we should continue with the local data
                        updateSavedTabTesterStateBasedOnRemoteConfigValue()
                    }
                }
            }
        } catch (e: Exception) {
            // An exception raised while the fetch is being set up is logged, and processing goes
            // ahead with whatever config values are already available.
            Logger.error("Error while trying to fetch remote config data, $e")
            updateSavedTabTesterStateBasedOnRemoteConfigValue()
        }
    }

    /**
     * Starts at false so combineLatest in onResume can emit at once; it is updated from an IO
     * coroutine after the remote config lookup.
     */
    private val savedTabTesterRelay = BehaviorRelay.createDefault(false)
    /**
     * Used only to parse the remote tester JSON into RemoteConfigTesterData.
     */
    private val gson = Gson()

    /**
     * Opens the confirmation dialog for deleting imported maps; nothing is deleted until the
     * dialog reports a choice.
     */
    private fun showDeleteImportedMapsDialog() {
        val dialog = ConfirmationDialogFragment.newInstance(
            dialogTitle = getString(R.string.delete_imported_maps),
            dialogContent = getString(R.string.delete_imported_maps_message),
            positiveButtonText = getString(R.string.button_title_delete),
            negativeButtonText = getString(R.string.button_title_cancel)
        )

        // The target fragment is how the dialog can reach this fragment as its
        // ConfirmationListener; the request code only tags the request.
        dialog.setTargetFragment(this, DELETE_IMPORT_MAPS_REQUEST_CODE)
        dialog.show(parentFragmentManager, "GenericTwoButtonsDialogFragment")
    }

    @Suppress("DEPRECATION")
    private fun openDocumentTree() {
        // The prefix flag extends the granted access to every document under the chosen tree, not
        // just the tree URI itself.
        val flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            addFlags(flags)
        }

        // Request code 1 is what onActivityResult matches to recognise the picker result.
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_DIRECTORY)
    }

    /**
     * runBlocking holds the IO thread until resetHistoricalSync completes, so the toast on the
     * main thread always comes after it.
     */
    private fun setHistoricalSyncSuccessfulForAllDevices() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            runBlocking {
                resetHistoricalSync()
            }
            withContext(Dispatchers.Main) {
                showHistoricalSyncToast()
            }
        }
    }

    /**
     * Cancels both the library and inreach web sync workers; used before switching the
     * serialization format.
     */
    private fun cancelWebSyncWorkers() {
        libraryWebSyncWorkerFactory.cancel()
        inreachWebSyncWorkerFactory.cancelWork()
    }

    /**
     * Unlike the plain snapshot test, this one shows no toast when it finishes.
     */
    private fun startMapSnapshotGeneratorAndroidVitalsTest() {
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                runMapSnapshotGeneratorAndroidVitalsTest()
            }
        }
    }

    /**
     * The test runs on IO and the toast on the main thread only after it returns; a failure in the
     * test skips the toast.
     */
    private fun startMapSnapshotGeneratorTest() {
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                runMapSnapshotGeneratorTest()
            }
            withContext(Dispatchers.Main) {
                showMapSnapshotGeneratorTestToast()
            }
        }
    }

    /**
     * Same shape as setHistoricalSyncSuccessfulForAllDevices: blocking reset on IO, then a toast
     * on the main thread.
     */
    private fun clearHistoricalSyncTimestamps() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            runBlocking {
                ClearHistoricalSyncTimestampsReset(this@DeveloperSettingsFragment)()
            }
            withContext(Dispatchers.Main) {
                ClearHistoricalSyncTimestampsToast(this@DeveloperSettingsFragment)()
            }
        }
    }

    /**
     * Deletes every collection except the one with WellKnownUuids.firstUuid, stamping the work
     * with the current sync transaction time.
     */
    private fun deleteAllNonLibraryCollection() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Collections are read and filtered once, and the same list goes to both the delete
            // work and the toast, so the toast reflects what was passed for deletion.
            val collections = libraryDataStore.getCollectionsSuspend().filter {
                it.uuid != WellKnownUuids.firstUuid
            }

            // The transaction time is read before deleting, so all deletes share one timestamp.
            val transactionTime = syncTransactionRepository
                .getTransactionTime(TransactionKey.CURRENT)
            runBlocking {
                DeleteNonLibraryCollectionsWork(
                    this@DeveloperSettingsFragment,
                    collections,
                    transactionTime
                )()
            }

            withContext(Dispatchers.Main) {
                DeleteNonLibraryCollectionsToast(this@DeveloperSettingsFragment, collections)()
            }
        }
    }

    /**
     * Uses the fragment's lifecycleScope, not the view's, because it can be called from remote
     * config callbacks that outlive the view.
     */
    private fun updateSavedTabTesterStateBasedOnRemoteConfigValue() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val remoteConfigData = FirebaseRemoteConfig.getInstance()
                    .getString(REMOTE_CONFIG_KEY_TESTER_DATA)

                val remoteData = gson.fromJson(
                    remoteConfigData,
                    RemoteConfigTesterData::class.java
                )

                /**
                 * Check if user is a saved tab tester and update the settings state
                 */
                val customerId = accessTokenRetriever.getAccessTokenUiModelSuspending()?.customerId
                    ?: UUID.fromString("")

                // The username is looked up from the stored customer info for the current account;
                // a missing record yields an empty name.
                val customerInfo = accessTokenDao.getCustomerInfo(customerId)
                // The username is lowercased but the remote list is compared as is, so entries in
                // the list must be lowercase to match.
                val userEmail = customerInfo?.username.orEmpty().lowercase()

                // An exact match in the emails list marks the user as a saved-tab tester.
                val isSavedTabTester = remoteData.emails.contains(userEmail)

                // BehaviorRelay keeps the latest value, so a later onResume subscription also sees
                // it.
                savedTabTesterRelay.accept(isSavedTabTester)
            } catch (e: Exception) {
                Logger.error("Error while trying to process data from remote config, $e")
                // Any exception while reading, parsing or looking up the data sets the tester
                // state to false.
                savedTabTesterRelay.accept(false)
            }
        }
    }

    companion object {
        /**
         * The two request codes must stay distinct: 1 marks the folder picker result, 2 tags the
         * delete-imported-maps dialog.
         */
        private const val ACTIVITY_REQUEST_CODE_DIRECTORY = 1
        private const val DELETE_IMPORT_MAPS_REQUEST_CODE = 2
        /**
         * 1048576 is 1024 × 1024; setting 500 MB stores 500 × 1048576 = 524288000 bytes.
         */
        private const val ONE_MEGABYTE = 1048576L
        private const val TEST_HUNT_STARTED_MESSAGE = "A test hunt has been started"
        private const val TEST_HUNT_CLEARED_MESSAGE = "Test hunt lines cleared"
        /**
         * Remote Config key whose JSON value is parsed as RemoteConfigTesterData.
         */
        private const val REMOTE_CONFIG_KEY_TESTER_DATA = "saved_tab_beta_testers"
    }
}
