/*
 * Shows the app settings list and keeps it in step with stored preferences and device state while
 * the fragment is resumed. On resume, four streams are merged into one state object. That state
 * drives the adapter rows and the app-wide night mode, and a click listener routes each row to a
 * dialog, a screen or an activity. Pause undoes both, so the two callbacks must stay paired. The
 * theme dialog reads its preference back through findPreference on this fragment, and its changes
 * go to the theme store, which feeds the next state emission. A returned directory result is kept
 * and queued for import, and a positive confirmation queues deletion of all imports.
 */
package ui.accountdetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.DialogPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountSectionAppInfoBinding
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import devices.ExploreDeviceFeaturesDataSource
import androidx.appcompat.app.AppCompatDelegate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.launch
import map.preloadedmaps.ImportMapsWorker
import preferences.AppThemeListPreferenceDialogFragment
import app.settings.AppSettings
import ui.createNavigationHelper
import ui.map.MapDirectorySettings
import ui.settings.app.AppTheme
import ui.util.ConfirmationDialogFragment
import ui.viewBindingDelegate
import util.ActivityTransitionCallback
import util.MapFeatureSettings

class AppSettingsFragment : BaseFragment(R.layout.account_section_app_info),
    DialogPreference.TargetFragment, ConfirmationDialogFragment.ConfirmationListener {

    private val views by viewBindingDelegate(AccountSectionAppInfoBinding::bind)
    /**
     * Holds the onResume subscription. onPause calls clear rather than dispose, so the same
     * container can accept a new subscription on the next resume.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var settingsLauncher: ActivityTransitionCallback

    @Inject
    lateinit var deviceRepository: ExploreDeviceManager

    @Inject
    lateinit var themeStore: AppSettings

    @Inject
    lateinit var analytics: AnalyticsEventTracker

    @Inject
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var developerSettings: MapFeatureSettings

    @Inject
    lateinit var mapImportHandler: MapDirectorySettings

    @Inject
    lateinit var importMapsWorker: ImportMapsWorker.CopyWorkScheduler

    @Inject
    internal lateinit var settingsAdapter: AppSettingsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts empty here; rows arrive only when onResume's combined stream first
        // emits.
        views.settingsList.adapter = settingsAdapter
        views.settingsList.layoutManager = LinearLayoutManager(context)
        views.settingsList.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        views.toolbar.setNavigationOnClickListener { createNavigationHelper().navigateUp() }
        views.toolbar.title = resources.getString(R.string.section_title_app_settings)
    }

    /**
     * Supplies the theme preference for the theme list dialog.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Preference> findPreference(key: CharSequence): T? {
        return when (key) {
            // A fresh preference is built on each lookup, so it always reflects the stored theme.
            // Unknown keys give null, and so does a requested type that is not a ListPreference.
            resources.getString(R.string.settings_app_theme_preference_key) -> createAppThemePreference() as? T
            else -> null
        }
    }

    private fun createAppThemePreference(): Preference {
        val themePref = ListPreference(requireContext())
        themePref.key = getString(R.string.settings_app_theme_preference_key)
        val currentTheme = themeStore.themePreference.get()
        // The stored value is the enum ordinal as a string. Entry values must follow AppTheme's
        // order, because the change listener maps the chosen value back by index.
        themePref.value = currentTheme.ordinal.toString()
        themePref.setTitle(R.string.label_app_theme)
        themePref.setDialogTitle(R.string.label_app_theme)
        themePref.setEntries(R.array.settings_app_theme_labels)
        themePref.setEntryValues(R.array.settings_app_theme_values)
        themePref.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                val intTheme: Int? = (newValue as? String ?: "").toIntOrNull()
                val newTheme = intTheme?.let {
                    AppTheme.values().getOrNull(it)
                }
                newTheme?.let { themeStore.themePreference.set(it) }
                true
            }
        return themePref
    }

    override fun onResume() {
        super.onResume()
        // combineLatest emits nothing until every one of the four sources has emitted once, then
        // re-emits on any change. allowBackgroundData is carried in the state but not passed to
        // the adapter.
        Observable.combineLatest(
            themeStore.allowBackgroundObservable,
            themeStore.themeObservable,
            deviceFeaturesDataSource.getGncsDevices().map {
                // True when at least one device is present; an empty list gives false.
                it.any()
            },
            deviceRepository.getPairedDevices().map { devices ->
                devices.any()
            }
        ) { allowBackgroundData: Boolean, appTheme: AppTheme, gncsDevices: Boolean, isDevicePaired: Boolean ->
            AppSettingsState(allowBackgroundData, appTheme, gncsDevices, isDevicePaired)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                settingsAdapter.submitSettings(
                    theme = state.appTheme,
                    notifications = state.gncsDevices,
                    appPermissions = state.isDevicePaired,
                    checkForUpdates = resources.getBoolean(R.bool.enable_check_for_updates_button),
                    developerSettings = developerSettings.isBetaTester ||
                        resources.getBoolean(R.bool.enable_developer_settings_menu)
                )
                // Night mode is reapplied on every emission, including the first one after each
                // resume.
                AppCompatDelegate.setDefaultNightMode(state.appTheme.nightMode)
            }.also { disposables.add(it) }
        // The listener is installed on each resume and removed in onPause, so row clicks are
        // ignored while the fragment is paused.
        settingsAdapter.setClickListener { clickEvent ->
            when (clickEvent) {
                is AppSettingsAdapter.ClickEvent.ThemeClick -> {
                    val fragment =
                        AppThemeListPreferenceDialogFragment.newInstance(resources.getString(R.string.settings_app_theme_preference_key))
                    // Setting this fragment as target lets the dialog call findPreference here to
                    // get the theme preference.
                    fragment.setTargetFragment(this, 0)
                    fragment.show(
                        parentFragmentManager,
                        "AppThemeListPreferenceDialogFragmentTag"
                    )
                }
                AppSettingsAdapter.ClickEvent.NotificationsClick -> {
                    createNavigationHelper().navigateToDirections(AppSettingsDirections.actionToAppNotifications())
                }
                AppSettingsAdapter.ClickEvent.AppPermissionsClick -> this.showAppPermissionPage()
                AppSettingsAdapter.ClickEvent.DeveloperSettingsClick -> {
                    createNavigationHelper().navigateById(R.id.action_appSettings_to_developerSettingsFragment)
                }
                AppSettingsAdapter.ClickEvent.CheckForUpdatesClick -> {
                    settingsLauncher.enter(requireActivity(), null)
                }
                else -> {
                }
            }
            // The explicit Unit makes the lambda's result Unit whatever the when branches produce.
            Unit
        }
    }

    private fun showAppPermissionPage() {
        // The coroutine is tied to the view lifecycle, so it is cancelled if the view goes away.
        // Navigation waits until the suspending capability request returns.
        viewLifecycleOwner.lifecycleScope.launch {
            val hasGNCS =
                deviceFeaturesDataSource.requestCapability(GfdiSupportedCapability.GNCS)
            createNavigationHelper().navigateToDirections(AppSettingsDirections.actionToAppPermissions(hasGNCS))
        }
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
        settingsAdapter.setClickListener(null)
    }

    /**
     * Keeps access to the picked map directory and queues its import.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and cancelled results are ignored. A missing intent or Uri is
        // skipped by the safe calls.
        if (requestCode == REQ_OPEN_DIRECTORY && resultCode == Activity.RESULT_OK) {
            data?.data?.apply {
                // The persistable grant lets the app keep read and write access to the Uri after a
                // restart. It is taken before the directory is stored and the import is queued.
                requireContext().applicationContext.contentResolver.takePersistableUriPermission(
                    this,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                mapImportHandler.setDirectory(this)
                // The worker receives the Uri in string form.
                importMapsWorker.enqueueImport(this.toString())
            }
        }
    }

    override fun onPositiveAction() {
        // Confirming queues deletion of every imported item through the copy work scheduler.
        importMapsWorker.enqueueDeleteAll()
    }

    /**
     * Declining takes no action.
     */
    override fun onNegativeAction() {
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the directory result.
         */
        private const val REQ_OPEN_DIRECTORY = 1
    }
}
