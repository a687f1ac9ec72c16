/*
 * Builds a preference screen for a SettingPageType read from fragment arguments, then attaches
 * summaries, a dependency and click handling to preferences looked up by string-resource keys. The
 * General page loads unit settings, appends developer settings when a flag is on, and opens a
 * country picker from the location override entry; the Weather page loads weather settings.
 * Lookups for keys missing from the loaded XML yield null and are skipped. While resumed, three
 * subscriptions refresh the wind speed dependency, coordinate visibility and the override summary,
 * and onPause clears them.
 */
package ui.settings

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import com.garmin.account.CountryNameResolver
import com.garmin.android.apps.explore.R
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import injection.FragmentInjector
import logging.Logger
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.settings2.UnitPreferences
import providers.BooleanFlags
import app.settings.AppSettings
import ui.account.CountryListPage
import ui.account.CountrySettingActivity
import ui.settings.units.DistanceSystem
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SettingsFragment : PreferenceFragmentCompat() {

    @Inject lateinit var unitSettings: UnitPreferences
    @Inject lateinit var accountManager: AppSettings
    @Inject lateinit var geolocationPreferences: GeolocationPreferences
    @Inject lateinit var developerSettings: BooleanFlags
    @Inject lateinit var countryProviders: CountryProviders
    @Inject lateinit var unitsSummaryProvider: UnitsSummaryProvider
    @Inject lateinit var preferenceStore: RxSharedPreferences

    /**
     * Holds the resume-time subscriptions; clear() in onPause disposes them but leaves the
     * container usable for the next onResume.
     */
    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens on attach, before onCreatePreferences reads developerSettings,
        // unitSettings and the other fields.
        FragmentInjector.inject(this)
    }

    override fun onCreatePreferences(savedState: Bundle?, rootKey: String?) {
        // A missing or wrong-typed argument falls back to General, so a fragment created without
        // newInstance still shows the General page.
        val type = arguments?.getSerializable(KEY_SETTING_PAGE_TYPE) as? SettingPageType
            ?: SettingPageType.General

        when(type) {
            SettingPageType.General -> {
                setPreferencesFromResource(R.xml.settings_units, rootKey)

                if (developerSettings.isFirstEnabled) {
                    addPreferencesFromResource(R.xml.settings_dev)
                }

                val overridePreference = findPreference<Preference>(getString(R.string.settings_override_where_am_i))
                overridePreference?.setOnPreferenceClickListener { openCountryPicker(this, it) }
            }
            SettingPageType.Weather -> {
                setPreferencesFromResource(R.xml.settings_weather, rootKey)
            }
        }
        // This code runs for both page types, so each preference that is absent from the loaded
        // page is simply passed over by the safe calls.
        val preference =
            findPreference<Preference>(getString(R.string.settings_weather_temperature_units_key))
        preference?.setSummaryProvider(unitsSummaryProvider)
        (findPreference<Preference>(getString(R.string.settings_unit_system_measures_key)))?.setSummaryProvider(unitsSummaryProvider)
        listOf(R.string.settings_coordinate_format_key, R.string.settings_units_coordinate_datum_key)
            .forEach { findPreference<Preference>(getString(it))?.setSummaryProvider(unitsSummaryProvider) }
        // The measures key must name a ListPreference or the cast throws. Its stored
        // DistanceSystem is read through the enum adapter, defaulting to the current unitSettings
        // value. The ordinal then selects the list entry, e.g. ordinal 1 selects the second entry,
        // so the XML entries must follow the enum's declaration order.
        val presentation = findPreference<Preference>(getString(R.string.settings_unit_system_measures_key)) as ListPreference?
        if (presentation != null) {
            val unitSystem = unitSettings.distanceSystem
            val enumPreferenceAdapter = EnumPreferenceAdapter<DistanceSystem>(unitSystem, DistanceSystem.values())
            val choicePreference = preferenceStore.getObject<DistanceSystem>(
                resources.getString(R.string.settings_unit_system_measures_key),
                unitSystem,
                enumPreferenceAdapter
            )
            val stored = choicePreference.get()
            presentation.setValueIndex(stored.ordinal)
        }
        (findPreference<Preference>(getString(R.string.settings_weather_wind_speed_units_key)))?.setSummaryProvider(unitsSummaryProvider)
        (findPreference<Preference>(getString(R.string.settings_weather_wind_speed_units_key)))?.setDependency(getString(R.string.settings_unit_system_measures_key))
    }

    override fun onResume() {
        super.onResume()

        // Until a wind speed unit is stored explicitly, each measures change sends true and then
        // false to dependents, disabling and re-enabling wind speed so it refreshes. The first
        // emission after windSpeedPreference is set completes the stream through takeWhile.
        disposables.add(
            unitSettings.measuresObservable
                .takeWhile { !unitSettings.windSpeedPreference.isSet }
                .subscribe {
                    findPreference<Preference>(getString(R.string.settings_unit_system_measures_key))?.notifyDependencyChange(true)
                    findPreference<Preference>(getString(R.string.settings_unit_system_measures_key))?.notifyDependencyChange(false)
                }
        )

        disposables.add(
            geolocationPreferences.shouldHideCoordinateObservable.subscribe {
                findPreference<Preference>(getString(R.string.settings_coordinate_format_key))?.isVisible = !it
                findPreference<Preference>(getString(R.string.settings_units_coordinate_datum_key))?.isVisible = !it
            }
        )

        disposables.add(
            countryProviders.cachedPreferenceProvider.observeCountry()
                .subscribe(
                    { maybe ->
                        val country = maybe.orElse(null)
                        val overridePreference = findPreference<Preference>(getString(R.string.settings_override_where_am_i))

                        // An empty Optional clears the summary to an empty string; otherwise the
                        // country code is resolved to a display name.
                        overridePreference?.summary = (if (country == null) "" else CountryNameResolver.getCountryName(country.code))
                    },
                    { Logger.d(it) }
                )
        )
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    /**
     * A null key, or a key not found on the loaded page, does nothing. A found group is narrowed
     * to a leaf before the inherited scrollToPreference(Preference) runs.
     */
    fun scrollToPreference(@StringRes key: Int?) {
        val preferenceKey = key?.let { getString(it) }
        val preference = preferenceKey?.let { findPreference<Preference>(preferenceKey) }
        val leafPreference = preference?.let(::findLeafPreference)
        leafPreference?.let(this::scrollToPreference)
    }

    /**
     * Descends through groups by taking the last child each time and returns the first non-group
     * reached; every group on that path needs at least one child, since the index is
     * preferenceCount - 1.
     */
    private fun findLeafPreference(preference: Preference): Preference {
        var current = preference
        while (current is PreferenceGroup) {
            current = current.getPreference(current.preferenceCount - 1)
        }

        return current
    }

    companion object {
        private const val KEY_SETTING_PAGE_TYPE = "KEY_SETTING_PAGE_TYPE"

        /**
         * The type is stored as a Serializable under the key that onCreatePreferences reads back.
         */
        fun newInstance(type: SettingPageType): SettingsFragment {
            val fragment = SettingsFragment()
            fragment.arguments = Bundle().apply { putSerializable(KEY_SETTING_PAGE_TYPE, type) }
            return fragment
        }

        /**
         * Opens the country list on its where-am-I override page; returning true marks the click
         * as handled.
         */
        private fun openCountryPicker(fragment: SettingsFragment, preference: Preference): Boolean {
            val countrySetting = CountrySettingActivity.createIntent(fragment.requireContext(), CountryListPage.WHERE_AM_I_OVERRIDE)
            fragment.startActivity(countrySetting)

            return true
        }
    }
}
