/*
 * Wires the country preference values, the providers built on them, and GeolocationPreferences
 * over the app's default shared preferences. Tests write saved values directly, then read results
 * through the providers or through the preferences' observable.
 */
package geolocation

import android.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.Country
import com.garmin.network.ErrorParser
import com.squareup.moshi.Moshi
import config.ServiceConfig
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import providers.ChinaFeatures

/** The saved countries and the chain that picks one. */
@RunWith(RobolectricTestRunner::class)
class GeolocationPreferencesTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The values, providers and preferences all share this one Rx preferences instance, so a value
     * set through values is seen by the other two.
     */
    private val rxPreferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
    private val values = GeolocationPreferences.PreferenceValues(context, rxPreferences)
    private val providers = CountryProviders(context, values)
    private val service = GeolocationService(ServiceConfig.GeolocationServiceConfig(ErrorParser(Moshi.Builder().build(), emptyList()), OkHttpClient()))
    private val preferences = GeolocationPreferences(service, context, rxPreferences, providers, ChinaFeatures())

    @Test
    fun aSavedChinaCountryHidesCoordinatesUntilItIsCleared() {
        // Subscribed before any write, so the first value emitted belongs to the starting state.
        val hidden = preferences.shouldHideCoordinateObservable.test()
        values.whereAmI.set("cn")
        assertTrue(preferences.isRestrictedCountry())
        values.whereAmI.set("")
        assertFalse(preferences.isRestrictedCountry())
        // false at subscription, true once cn is saved, and false again once the saved value is
        // cleared.
        hidden.assertValuesOnly(false, true, false)
    }

    @Test
    fun theFirstSavedCountryInChainOrderWinsElseTheLocalesCountry() {
        // With nothing saved, the full provider falls back to the locale's country, which is US
        // under the test runner.
        assertEquals(Country("US"), providers.fullProvider.country)
        values.whereAmI.set("fr")
        values.authDomain.set("de")
        // In the full chain authDomain wins over whereAmI. The no-preference provider still
        // returns the saved whereAmI value, as FR.
        assertEquals(Country("DE"), providers.fullProvider.country)
        assertEquals(Country("FR"), providers.noPreferenceProvider.observeCountry().blockingFirst())
    }
}
