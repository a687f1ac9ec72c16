package ui.map

import android.view.View
import android.widget.ImageButton
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import kotlin.math.PI
import rf.Angle

/**
 * This watches the map and reports the current orientation as a rotation on the button.
 */
internal class MapRotationIndicatorImpl(private val button: ImageButton) : MapStateListener {

    /**
     * Each tap emits the shared MapEventStop instance.
     */
    val clicks: Observable<MapEvent.MapEventStop> = button.clicks().map {MapEvent.MapEventStop }

    override fun setTracking(tracking: Boolean) {
        // Set our visibility status here
        button.visibility = View.GONE
    }

    override fun zoomTo(r: Double, animate: Boolean) {
        button.visibility = View.VISIBLE
        // Normalised radians become degrees: r = PI/2 gives 90. The button is then rotated by -90.
        val rotationDegrees = Angle.normalize(r) * (180.0 / PI)
        button.rotation = -rotationDegrees.toFloat()
    }

}
