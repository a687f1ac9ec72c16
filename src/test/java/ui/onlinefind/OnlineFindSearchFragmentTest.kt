/*
 * Runs OnlineFindSearchFragment inside a real activity and parent fragment, with its fields filled
 * by the test App's injector rather than the app's component. The App's HTTP client rewrites every
 * request to the shared MockWebServer. setUp installs that server's dispatcher and proxy
 * properties, a connected Wi-Fi network, and trampoline Rx schedulers so Rx work runs on the
 * calling thread. submitSearch adds the fragment, submits a query through its SearchView and
 * returns the fragment's SearchResultViewModel, whose per-tab results and errors the tests check.
 * Companion fields carry each test's server answer and library collections to the injector, so
 * tests set them before calling submitSearch.
 */
package ui.onlinefind

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.library.entity.CollectionEntity
import app.library.entity.CoordinateSystemDao
import azurekeyvault.BaiduCredentialsManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.MapEngine
import com.garmin.network.ErrorParser
import com.google.android.material.tabs.TabLayout
import com.squareup.moshi.Moshi
import dagger.android.AndroidInjector
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import hf.InjectingApplication
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.Optional
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import search.SearchViewQueryTextEvent
import search.api.BaiduOnlineFindApi
import app.here.api.HereServices
import ui.map.ChinaMapModePreferences
import ui.map.ChinaMapModeSettingsRepository
import ui.util.SearchSettingsSharedPreferencesRepository
import util.NetworkConnectionObserver
import util.ReverseGeocodingManager

/**
 * A place search typed on the search screen goes to the place search service (a local server
 * here, which the app's HTTP client is pointed at) and its answer becomes the places tab's results.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnlineFindSearchFragmentTest.App::class)
class OnlineFindSearchFragmentTest {

    class App : InjectingApplication() {
        override fun androidInjector() = AndroidInjector<Any> { target ->
            when (target) {
                is OnlineFindSearchFragment -> inject(target)
                is SearchResultFragment -> SearchResultFragment_MembersInjector.injectResultsHolder(target, SearchResultViewModelProvider())
            }
        }

        /**
         * Hands only the method name to `answer`, and Object's methods reach `answer` too.
         */
        private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

        private fun inject(target: OnlineFindSearchFragment) {
            // One preferences store backs the geolocation, map mode and search settings below.
            val prefs = RxSharedPreferences.create(getSharedPreferences("search", Context.MODE_PRIVATE))
            // Every request of the app's client goes to the local server, whatever host it names.
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
                // Scheme, host and port are swapped for the local server's while path and query
                // stay, so the dispatcher can still match /v1/discover. The scheme is http because
                // the server serves plain HTTP.
                chain.proceed(chain.request().newBuilder().url(url).build())
            }.build()
            val parser = ErrorParser(Moshi.Builder().build(), emptyList())
            // Both service factories share this parser and client, so the rewrite covers each of
            // them.
            val baidu = BaiduOnlineFindApi.BaiduOnlineFindApiFactory(parser, client)
            val credentials = object : BaiduCredentialsManager { override val accessKey = "key" }
            // The map engine answers only the current map data region, with one empty Optional.
            // Every other method returns null, which throws for methods that return a primitive.
            val engine = proxy<MapEngine> { if (it == "getCurrentMapDataRegionStream") io.reactivex.Observable.just(Optional.empty<Any>()) else null }
            val manager = OnlineFindManager(this, HereServices.HereServiceFactory(parser, client), baidu, credentials, resources,
                ReverseGeocodingManager(baidu, credentials, engine))
            // The generated member injectors set each field directly, with no component involved.
            OnlineFindSearchFragment_MembersInjector.injectOnlineFindManager(target, manager)
            OnlineFindSearchFragment_MembersInjector.injectNetworkConnectionObserver(target,
                NetworkConnectionObserver(this, CountryProviders(this, GeolocationPreferences.PreferenceValues(this, prefs))))
            OnlineFindSearchFragment_MembersInjector.injectMapModeSettings(target,
                ChinaMapModeSettingsRepository(ChinaMapModePreferences(prefs), proxy<CoordinateSystemDao> { null }, engine))
            OnlineFindSearchFragment_MembersInjector.injectAnalytics(target, object : AnalyticsEventTracker {
                override fun initialize() = Unit
                override fun logEvent2(event: AnalyticsEventTracker.EventType) = Unit
                override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) = Unit
            })
            OnlineFindSearchFragment_MembersInjector.injectSearchSettingsRepository(target, SearchSettingsSharedPreferencesRepository(prefs))
            // observeCollections reads the companion `collections` on each call, so a value set
            // before submitSearch is what the library tab gets. Every other store method answers
            // an Observable of an empty list. These are RxJava 3 types, which setUp's RxJava 2
            // scheduler handlers don't touch.
            OnlineFindSearchFragment_MembersInjector.injectLibraryDataStore(target, proxy<CollectionLineStore> {
                when (it) {
                    "observeCollections" -> io.reactivex.rxjava3.core.Flowable.just(collections)
                    else -> io.reactivex.rxjava3.core.Observable.just(emptyList<Any>())
                }
            })
            OnlineFindSearchFragment_MembersInjector.injectSearchParameters(target, OnlineFindViewModelProvider())
            OnlineFindSearchFragment_MembersInjector.injectResultsHolder(target, SearchResultViewModelProvider())
        }
    }

    /**
     * The app theme is set before super.onCreate so it is in place before any view is inflated.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /** The screen that holds the search (its shared state lives there). */
    class Parent : Fragment() {
        /**
         * Gives the search fragment a container with id android.R.id.custom, which submitSearch
         * uses.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = android.R.id.custom }
    }

    /**
     * Static, so the App, which Robolectric creates, and the tests reach the same server and
     * answers.
     */
    companion object {
        val server = MockWebServer()
        /**
         * The answer to /v1/discover. tearDown doesn't reset it, so each place-search test sets
         * its own.
         */
        var discoverAnswer = MockResponse()
        var collections = emptyList<CollectionEntity>()
    }

    private val context = RuntimeEnvironment.getApplication()

    private lateinit var search: OnlineFindSearchFragment

    @Before
    fun setUp() {
        // Trampoline runs io and computation work on the calling thread, so Rx work finishes
        // within the call that starts it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                // The connectivity probe (sent through the local server as a proxy).
                request.requestLine.contains("generate_204") -> MockResponse().setResponseCode(204)
                // Any other path gets a JSON body with empty items and queryTerms.
                request.requestUrl!!.encodedPath == "/v1/discover" -> discoverAnswer
                else -> MockResponse().setBody("""{"items":[],"queryTerms":[]}""")
            }
        }
        // Plain HTTP connections made by the JVM go through the local server. tearDown clears
        // these properties so later tests connect directly.
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", server.port.toString())
        // Connectivity queries now report a connected Wi-Fi network.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    @After
    fun tearDown() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        collections = emptyList()
        // Removes the trampoline handlers installed in setUp.
        RxJavaPlugins.reset()
    }

    private fun submitSearch(query: String): SearchResultViewModel {
        // setup takes the activity through create, start and resume. commitNow adds the parent at
        // once, so its custom container exists before the search fragment goes in. Each idle runs
        // posted work, and the second one delivers the submitted query's results.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val parent = Parent()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, parent).commitNow()
        search = OnlineFindSearchFragment.newInstance(PageType.COURSE_CREATOR)
        parent.childFragmentManager.beginTransaction().add(android.R.id.custom, search).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // Passing true as the second argument submits the query rather than only setting the text.
        search.requireView().findViewById<SearchView>(R.id.onlineFindSearchView).setQuery(query, true)
        shadowOf(Looper.getMainLooper()).idle()
        // ViewModelProvider returns the instance already kept in the fragment's store for this
        // class, so if the fragment created one with itself as owner, this is that one.
        return ViewModelProvider(search, SearchResultViewModelProvider().getFactory())[SearchResultViewModel::class.java]
    }

    @Test
    fun submittedSearchShowsThePlacesTheServiceAnswers() {
        discoverAnswer = MockResponse().setBody(
            """{"items":[{"id":"here:1","title":"Cafe Central","resultType":"place",
               "address":{"label":"Herrengasse 14, Wien"},"position":{"lat":48.21,"lng":16.37}}]}"""
        )

        val results = submitSearch("cafe").getResultsOfType(TabType.POI)!!

        assertEquals(listOf("Cafe Central"), results.map { it.title })
        assertEquals("Herrengasse 14, Wien", results.single().subtitle)
        assertEquals(48.21, results.single().position.latitude, 1e-9)
        // The places tab's title counts them (the tab badge pieces follow the results).
        val tabs = search.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Tab 0 is the places tab, titled with its result count, 1.
        assertEquals(context.getString(R.string.online_find_tab_places_count, 1), tabs.getTabAt(0)!!.text.toString())
    }

    @Test
    fun aFailedSearchShowsTheUnknownError() {
        // A 500 from /v1/discover surfaces as UNKNOWN, the first value of the POI tab's error
        // flow.
        discoverAnswer = MockResponse().setResponseCode(500)

        val viewModel = submitSearch("cafe")

        assertEquals(OnlineFindError.UNKNOWN, runBlocking { viewModel.getErrorOfTypeFlow(TabType.POI).first() })
    }

    @Test
    fun aQueryOfOnlySpacesStillListsTheLibrary() {
        // Library results come from the store's observeCollections, not from the server.
        collections = listOf(CollectionEntity(name = "Home"))

        val results = submitSearch(" ").getResultsOfType(TabType.LIBRARY)!!

        assertEquals(listOf("Home"), results.map { it.title })
    }

    @Test
    fun aSavedMapSearchTermStaysOutOfTheLibraryHistory() = runBlocking {
        val repository = SearchSettingsSharedPreferencesRepository(RxSharedPreferences.create(context.getSharedPreferences("map_terms", Context.MODE_PRIVATE)))
        val view = SearchView(ContextThemeWrapper(context, R.style.AppTheme))

        // The fragment is never attached; only its settings repository is set before
        // saveMapSearchTerm gets an event for "cafe".
        OnlineFindSearchFragment().apply { searchSettingsRepository = repository }.saveMapSearchTerm(SearchViewQueryTextEvent(view, "cafe", true))

        assertEquals(listOf("cafe"), repository.getMapSearchedTermsSingle().blockingGet())
        assertEquals(emptyList<String>(), repository.getLibrarySearchedTerms())
    }
}
