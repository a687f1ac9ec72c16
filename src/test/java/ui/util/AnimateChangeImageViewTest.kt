/*
 * Inflates the landscape forecast section to reach its detail image, then sets resources on it in
 * turn. A new resource replaces the drawable with a TransitionDrawable whose layer 0 is the image
 * shown before. The same resource again keeps the current drawable, and a further change fades
 * from the previous transition's layer 1.
 */
package ui.util

import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WeatherForecastSectionLandBinding
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The weather forecast's detail images fade to a new image when it changes, and stay when it doesn't. */
@RunWith(RobolectricTestRunner::class)
class AnimateChangeImageViewTest {

    @Test
    fun aNewImageFadesInFromTheOneShownAndTheSameImageIsKept() {
        val context = RuntimeEnvironment.getApplication()
        // The theme is set before inflation so the layout's themed attributes resolve.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val image = WeatherForecastSectionLandBinding.inflate(LayoutInflater.from(context)).forecastDetailImage

        image.setImageResource(R.drawable.bg_weather_clear_day)
        val first = image.drawable
        image.setImageResource(R.drawable.bg_weather_cloudy_day)
        val fade = image.drawable as TransitionDrawable
        assertSame(first, fade.getDrawable(0))

        image.setImageResource(R.drawable.bg_weather_cloudy_day)
        assertSame(fade, image.drawable)
        image.setImageResource(R.drawable.bg_weather_fog_day)
        assertNotSame(fade, image.drawable)
        assertSame(fade.getDrawable(1), (image.drawable as TransitionDrawable).getDrawable(0))
    }
}
