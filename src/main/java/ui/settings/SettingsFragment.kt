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
import m4.j_2
import app.settings2.UnitPreferences
import providers.BooleanFlags
import app.settings.AppSettings
import ui.account.CountryListPage
import ui.account.CountrySettingActivity
import ui.settings.units.DistanceSystem
import wf.a_2
import javax.inject.Inject

class SettingsFragment : PreferenceFragmentCompat() {

    @Inject lateinit var unitSettings: UnitPreferences
    @Inject lateinit var accountManager: AppSettings
    @Inject lateinit var geolocationPreferences: GeolocationPreferences
    @Inject lateinit var developerSettings: BooleanFlags
    @Inject lateinit var countryProviders: CountryProviders
    @Inject lateinit var unitsSummaryProvider: UnitsSummaryProvider
    @Inject lateinit var preferenceStore: j_2

    private val disposables = a_2()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.inject(this)
    }

    override fun onCreatePreferences(savedState: Bundle?, rootKey: String?) {
        // A missing or wrongly typed argument falls back to the General page.
        val type = arguments?.getSerializable(KEY_SETTING_PAGE_TYPE) as? SettingPageType
            ?: SettingPageType.General

        when(type) {
            SettingPageType.General -> {
                L0(R.xml.settings_units, rootKey)

                if (developerSettings.isFirstEnabled) {
                    t0(R.xml.settings_dev)
                }

                val overridePreference = u(getString(R.string.settings_override_where_am_i))
                overridePreference?.y0 { openCountryPicker(this, it) }
            }
            SettingPageType.Weather -> {
                L0(R.xml.settings_weather, rootKey)
            }
        }
        // These lookups run for both page types. Keys not in the loaded XML return null and are
        // skipped through ?. calls.
        val preference =
            u(getString(R.string.settings_weather_temperature_units_key))
        preference?.B0(unitsSummaryProvider)
        (u(getString(R.string.settings_unit_system_measures_key)))?.B0(unitsSummaryProvider)
        // The preference under this key must be a ListPreference, because the plain as cast throws
        // for any other type.
        val presentation = u(getString(R.string.settings_unit_system_measures_key)) as ListPreference?
        if (presentation != null) {
            val unitSystem = unitSettings.distanceSystem
            // The stored enum's ordinal is used as the list index, so the list entries must follow
            // the DistanceSystem.values() order. For example, an enum at ordinal 1 selects the
            // second entry.
            val enumPreferenceAdapter = EnumPreferenceAdapter<DistanceSystem>(unitSystem, DistanceSystem.values())
            val choicePreference = preferenceStore.i<DistanceSystem>(
                resources.getString(R.string.settings_unit_system_measures_key),
                unitSystem,
                enumPreferenceAdapter
            )
            val stored = choicePreference.get()
            presentation.d1(stored.ordinal)
        }
        (u(getString(R.string.settings_weather_wind_speed_units_key)))?.B0(unitsSummaryProvider)
        (u(getString(R.string.settings_weather_wind_speed_units_key)))?.p0(getString(R.string.settings_unit_system_measures_key))
    }

    override fun onResume() {
        super.onResume()

        disposables.e(
            unitSettings.measuresObservable
                .s1 { !unitSettings.windSpeedPreference.c() }
                .f1 {
                    u(getString(R.string.settings_unit_system_measures_key))?.O(true)
                    u(getString(R.string.settings_unit_system_measures_key))?.O(false)
                }
        )

        disposables.e(
            geolocationPreferences.shouldHideCoordinateObservable.f1 {
                // Coordinate format and datum both take the negated flag, so they always change
                // together.
                u(getString(R.string.settings_coordinate_format_key))?.E0(!it)
                u(getString(R.string.settings_units_coordinate_datum_key))?.E0(!it)
            }
        )

        disposables.e(
            countryProviders.cachedPreferenceProvider.observeCountry()
                .g1(
                    { maybe ->
                        val country = maybe.orElse(null)
                        val overridePreference = u(getString(R.string.settings_override_where_am_i))

                        // An empty string is used when no country is cached.
                        overridePreference?.A0(if (country == null) "" else CountryNameResolver.getCountryName(country.code))
                    },
                    { Logger.d(it) }
                )
        )
    }

    override fun onPause() {
        super.onPause()
        disposables.g()
    }

    /**
     * A null key, or a key not present on this page, does nothing.
     */
    fun scrollToPreference(@StringRes key: Int?) {
        val preferenceKey = key?.let { getString(it) }
        val preference = preferenceKey?.let { u(preferenceKey) }
        val leafPreference = preference?.let(::findLeafPreference)
        leafPreference?.let(this::G0)
    }

    /**
     * Descends while the current preference is a group and returns the first non-group reached. A
     * non-group argument is returned unchanged.
     */
    private fun findLeafPreference(preference: Preference): Preference {
        var current = preference
        while (current is PreferenceGroup) {
            current = current.P0(current.Q0() - 1)
        }

        return current
    }

    companion object {
        private const val KEY_SETTING_PAGE_TYPE = "KEY_SETTING_PAGE_TYPE"

        fun newInstance(type: SettingPageType): SettingsFragment {
            val fragment = SettingsFragment()
            // The page type is kept in arguments so the fragment can read it again after
            // recreation.
            fragment.arguments = Bundle().apply { putSerializable(KEY_SETTING_PAGE_TYPE, type) }
            return fragment
        }

        private fun openCountryPicker(fragment: SettingsFragment, preference: Preference): Boolean {
            val countrySetting = CountrySettingActivity.createIntent(fragment.requireContext(), CountryListPage.WHERE_AM_I_OVERRIDE)
            fragment.startActivity(countrySetting)

            return true
        }
    }
}
