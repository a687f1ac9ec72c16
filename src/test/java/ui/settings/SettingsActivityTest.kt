package ui.settings

import android.content.Intent
import android.preference.PreferenceManager
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.settings.AppSettings
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import com.garmin.network.ErrorParser
import com.squareup.moshi.Moshi
import config.ServiceConfig
import dagger.android.AndroidInjector
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import geolocation.GeolocationService
import hf.InjectingApplication
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import providers.ChinaFeatures
import providers.DefaultBooleanFlags
import ui.collection.CollectionSortSettings
import ui.settings.units.DistanceSystem

/** The units page: shows the stored distance system in its list and hides coordinates in China. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SettingsActivityTest.App::class)
class SettingsActivityTest {

    /** Injects the screen through its own injectors, as the app's component will once it binds them. */
    class App : InjectingApplication() {
        val rxPreferences by lazy { RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this)) }
        val units by lazy { UnitPreferences(resources, rxPreferences) }
        val values by lazy { GeolocationPreferences.PreferenceValues(this, rxPreferences) }

        override fun androidInjector() = AndroidInjector<Any> { target ->
            when (target) {
                is SettingsActivity -> SettingsActivity_MembersInjector.injectDataStore(target, units)
                is SettingsFragment -> {
                    val providers = CountryProviders(this, values)
                    val service = GeolocationService(ServiceConfig.GeolocationServiceConfig(
                        ErrorParser(Moshi.Builder().build(), emptyList()), OkHttpClient()))
                    SettingsFragment_MembersInjector.injectDataStore(target, units)
                    SettingsFragment_MembersInjector.injectProfileSource(target,
                        AppSettings(resources, rxPreferences, CollectionSortSettings(rxPreferences)))
                    SettingsFragment_MembersInjector.injectGeolocationPreferences(target,
                        GeolocationPreferences(service, this, rxPreferences, providers, ChinaFeatures()))
                    SettingsFragment_MembersInjector.injectLocationSource(target, DefaultBooleanFlags())
                    SettingsFragment_MembersInjector.injectCountryProviders(target, providers)
                    SettingsFragment_MembersInjector.injectSettingsPreferences(target, UnitsSummaryProvider(resources, units))
                    SettingsFragment_MembersInjector.injectNotificationHelper(target, rxPreferences)
                }
            }
        }
    }

    @Test
    fun theStoredDistanceSystemIsSelectedAndCoordinatesHideForChina() {
        val app = RuntimeEnvironment.getApplication() as App
        app.units.measuresPreference.set(DistanceSystem.US)
        app.values.whereAmI.set("cn")
        val intent = Intent(app, SettingsActivity::class.java).putExtra("type", SettingPageType.General)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content) as SettingsFragment

        val measures = fragment.findPreference<ListPreference>(app.getString(R.string.settings_unit_system_measures_key))!!
        assertEquals("Statute", measures.entry)
        assertEquals(DistanceSystem.US, app.units.distanceSystem)
        assertEquals("Settings", activity.supportActionBar!!.title)
        assertFalse(fragment.findPreference<Preference>(app.getString(R.string.settings_coordinate_format_key))!!.isVisible)
    }
}
