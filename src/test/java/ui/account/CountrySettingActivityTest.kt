/*
 * Starts CountrySettingActivity for the residence page under a test application that injects the
 * activity and its fragment by hand. The country-code cache is an in-memory Room store seeded with
 * US, FR and DE, and default shared preferences back the rest. The test waits for three rows and
 * checks their names, order and activation. It then taps Germany, presses Done, and expects DE as
 * the residence, with the activity finishing and reporting RESULT_OK.
 */
package ui.account

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import com.garmin.explore.cache.database.CountryCodesDaoImpl
import com.garmin.explore.cache.database.RoomCacheDatabase
import dagger.android.AndroidInjector
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import hf.InjectingApplication
import kotlinx.coroutines.runBlocking
import legal.LegalLocaleSelection
import legal.LegalLocaleStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The residence page: lists the stored country codes by name, preselects the chained country, stores the picked one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CountrySettingActivityTest.App::class)
class CountrySettingActivityTest {

    /** Injects the screen through its own injectors, as the app's component will once it binds them. */
    class App : InjectingApplication() {
        /**
         * lazy makes this one instance shared between the injected activity, the country providers
         * and the test's final residence check.
         */
        val values by lazy { GeolocationPreferences.PreferenceValues(this, RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this))) }
        val store by lazy {
            // Built on the first fragment injection; the three codes are inserted blocking, so
            // they exist before the fragment queries them.
            val database = Room.inMemoryDatabaseBuilder(this, RoomCacheDatabase::class.java).allowMainThreadQueries().build()
            CountryCodesDaoImpl(database.countryCodesDao()).also { runBlocking { it.insert(listOf("US", "FR", "DE")) } }
        }

        /**
         * Runs for every injection target; targets other than these two get nothing. selection is
         * built anew per call, but each one wraps the same default preferences.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            val selection = LegalLocaleSelection.SharedPreferencesStore(PreferenceManager.getDefaultSharedPreferences(this))
            when (target) {
                is CountrySettingActivity -> {
                    CountrySettingActivityInjector.injectLocationListener(target, values)
                    CountrySettingActivityInjector.injectCountrySelector(target, selection)
                }
                is CountrySettingsFragment -> {
                    CountrySettingsFragmentInjector.injectHelper(target, CountryListAdapter())
                    CountrySettingsFragmentInjector.injectDatabase(target, store)
                    CountrySettingsFragmentInjector.injectCountryProviders(target, CountryProviders(this, values))
                    CountrySettingsFragmentInjector.injectSettingsState(target, LegalLocaleStore())
                    CountrySettingsFragmentInjector.injectCountryListener(target, selection)
                }
            }
        }
    }

    @Test
    fun aTappedCountryIsStoredAsTheResidence() {
        val app = RuntimeEnvironment.getApplication() as App
        val controller = Robolectric.buildActivity(CountrySettingActivity::class.java,
            CountrySettingActivity.createIntent(app, CountryListPage.RESIDENCE)).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows load asynchronously, so this waits up to 5 seconds for the adapter to reach three
        // items, idling the main looper between checks.
        val deadline = SystemClock.uptimeMillis() + 5000
        while ((list.adapter?.itemCount ?: 0) < 3 && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // measure(0, 0) passes UNSPECIFIED specs. The 480×800 layout then creates the row views
        // read below.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // Every row is expected to be a TextView; any other view type makes the cast fail.
        val rows = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        // Rows are sorted by display name, not by the inserted code order US, FR, DE.
        assertEquals(listOf("France", "Germany", "United States"), rows.map { it.text.toString() })
        assertEquals(listOf(false, false, true), rows.map { it.isActivated })

        val germany = rows[1]
        // One pixel inside the row's top-left corner, so the touch lands on Germany.
        val x = germany.left + 1f
        val y = germany.top + 1f
        val down = SystemClock.uptimeMillis()
        // A DOWN followed by an UP 10 ms later at the same point forms a tap; the idle afterwards
        // runs the posted click handling.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // The Done menu item is what commits the picked country and finishes the screen.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menuItemDone, 0)

        assertEquals("DE", app.values.residence.get())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
