/*
 * Hosts the option fragment in a test activity that captures results, taps the marine toggle and
 * checks the option handed back. The host implements ResultHandler, so the fragment's result ends
 * up in received. The fragment is added first, then given a NavController, and the main looper is
 * drained before the tap.
 */
package ui.devices.weather

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.garmin.android.apps.explore.R
import devices.weather.ForecastRequestOption
import fragmentresult.ResultHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The option screen hands the chosen option back to the forecast request cart. */
@RunWith(RobolectricTestRunner::class)
class WeatherForecastRequestOptionFragmentTest {

    class Host : AppCompatActivity(), ResultHandler {
        /**
         * Holds the last bundle passed to sendResult; it stays null until the fragment reports.
         */
        var received: Bundle? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is applied before super.onCreate so it is in force when views are
            // inflated.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        override fun sendResult(result: Bundle): Boolean {
            received = result
            // Returning true tells the caller the result was handled.
            return true
        }
    }

    @Test
    fun chosenMarineOptionGoesBackToTheCart() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = WeatherForecastRequestOptionFragment().apply {
            arguments = Bundle().apply {
                putParcelable("option", ForecastRequestOption.Marine(false))
                putBoolean("isFromMessenger", false)
            }
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Set only after commitNow, because setViewNavController needs the fragment's view to
        // exist.
        Navigation.setViewNavController(fragment.requireView(), NavController(host))
        // Runs work posted to the main thread during setup before the click.
        ShadowLooper.idleMainLooper()

        fragment.requireView().findViewById<View>(R.id.forecast_marine_enabled).performClick()
        // getParcelable(String) is deprecated on newer Android versions, so the warning is
        // suppressed.
        @Suppress("DEPRECATION")
        val chosen = host.received?.getParcelable<ForecastRequestOption>("KEY_FORECAST_REQUEST_OPTION")
        // The fragment received Marine(false), so the tap flips it to Marine(true).
        assertEquals(ForecastRequestOption.Marine(true), chosen)
    }
}
