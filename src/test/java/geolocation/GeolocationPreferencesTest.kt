package geolocation

import android.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.Country
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth2DIClient
import com.garmin.android.library.mobileauth.model.OAuth2DIClientConfig
import com.garmin.android.library.mobileauth.model.ShareLogsActor
import com.garmin.network.ErrorParser
import com.squareup.moshi.Moshi
import config.ServiceConfig
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import providers.ChinaFeatures

/** The saved countries, the chain that picks one, and the where-am-I lookup that saves it. */
@RunWith(RobolectricTestRunner::class)
class GeolocationPreferencesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val rxPreferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
    private val values = GeolocationPreferences.PreferenceValues(context, rxPreferences)
    private val providers = CountryProviders(context, values)
    private val server = MockWebServer().apply { start() }
    private val askedHosts = mutableListOf<String>()
    // The geolocation hosts are fixed per service type: the calls go to the mock server instead.
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        askedHosts += chain.request().url.host
        val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    private val service = GeolocationService(ServiceConfig.GeolocationServiceConfig(ErrorParser(Moshi.Builder().build(), emptyList()), client))
    private val preferences = GeolocationPreferences(service, context, rxPreferences, providers, ChinaFeatures())

    @After
    fun stop() = server.shutdown()

    @Test
    fun aSavedChinaCountryHidesCoordinatesUntilItIsCleared() {
        val hidden = preferences.shouldHideCoordinateObservable.test()
        values.whereAmI.set("cn")
        assertTrue(preferences.isRestrictedCountry())
        values.whereAmI.set("")
        assertFalse(preferences.isRestrictedCountry())
        hidden.assertValuesOnly(false, true, false)
    }

    @Test
    fun theFirstSavedCountryInChainOrderWinsElseTheLocalesCountry() {
        assertEquals(Country("US"), providers.fullProvider.country)
        values.whereAmI.set("fr")
        values.authDomain.set("de")
        assertEquals(Country("DE"), providers.fullProvider.country)
        assertEquals(Country("FR"), providers.noPreferenceProvider.observeCountry().blockingFirst())
    }

    @Test
    fun anAnswerWithoutACountryIsAskedAgainOfTheOtherServer() = runBlocking {
        // Signed out, so the country decides which server is asked first.
        AuthenticationHelper.initialize(
            ctx = context,
            oAuth1ConnectConsumerConfig = null,
            oAuth2DIClientConfig = OAuth2DIClientConfig.Builder().prod(OAuth2DIClient(id = "client", secret = ""))
                .test(OAuth2DIClient(id = "client", secret = "")).build(),
            callback = object : AuthenticationHelper.EventCallback {
                override fun onEnvChanged(newEnv: GarminEnvironment) {}
                override fun onShareLogs(actor: ShareLogsActor) {}
                override fun onUserSignedIn(account: GarminAccount, signInType: AuthenticationHelper.UserSignInType) {}
                override fun onUserSignedOut(account: GarminAccount?) {}
            },
            chinaPiplConsent = false,
        )
        server.enqueue(MockResponse().setBody("""{"country":""}"""))
        server.enqueue(MockResponse().setBody("""{"country":"CN"}"""))
        assertEquals("CN", service.fetchWhereAm(Country("US")))
        assertEquals(listOf("services.vendor.example", "services.vendor-cn.example"), askedHosts)
        assertEquals("/geolocation/whereami", server.takeRequest().path)
    }
}
