package ui.map

import android.content.Context
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity
import android.view.View
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapScaleBarBinding
import androidx.core.content.ContextCompat
import io.reactivex.functions.Consumer
import geomath.MapViewport
import geomath.ScreenPoint
import geomath.minus
import geomath.plus
import geomath.simpsonIntegrate
import ui.settings.units.DistanceSystem
import app.coordinates.DistanceFormatter

/** Presenter that can add a scale bar to a map view. */
internal class ScaleBarPresenter(
    context: Context,
    private val views: MapScaleBarBinding,
    private val mapView: View,
    private val distanceFormatter: DistanceFormatter
) {

  private var distanceSystem = DistanceSystem.METRIC

  private var projection: MapViewport? = null

  private var scaleLevel: Double = 1.0

  private var currentScale: ScaleBarScale? = null

  /**
   * The scale bar image view's location within the window. Used for converting between screen
   * pixels relative to the contents of the scale bar to screen pixels relative to the contents of
   * the map.
   */
  private var scaleBarLocation: ScreenPoint = views.scaleBar.windowLocation

  /**
   * The map view's location within the window. Used for converting between screen pixels relative
   * to the contents of the scale bar to screen pixels relative to the contents of the map.
   */
  private var mapLocation: ScreenPoint = mapView.windowLocation

  init {
    // Set up the scale bar drawable to allow scaling
    val scaleBarDrawable = ContextCompat.getDrawable(context, R.drawable.map_scale_bar)
    // A negative width scale leaves the width fixed, so only the bar's height follows the drawable
    // level.
    views.scaleBar.setImageDrawable(ScaleDrawable(scaleBarDrawable, Gravity.NO_GRAVITY, -1f, 1f))
  }

  private fun updateScaleBar() = showScale(projection?.let { buildScale(it) }, currentScale)

  private fun showScale(scale: ScaleBarScale?, previous: ScaleBarScale?) {
    // A null new or previous scale always redraws. Otherwise a change under 1 mm keeps the current
    // bar and label.
    if (scale == null || previous == null || scaleChanged(scale, previous)) {
      // A null scale collapses the bar to level 0 and hides the label.
      val scaleDistance = scale?.toMeters() ?: 0.0
      setScaleLevel(scaleDistance)
      if (scale != null) {
        views.scaleBarLabel.text =
            distanceFormatter.formatWithLabel(scale.friendlyDistance, scale.displayLengthUnit)
        views.scaleBarLabel.visibility = View.VISIBLE
      } else {
        views.scaleBarLabel.visibility = View.INVISIBLE
      }
      currentScale = scale
    }
  }

  val mapViewListener = Consumer { _: Any ->
    mapLocation = mapView.windowLocation
    updateScaleBar()
  }

  val mapViewLayoutListener = Consumer { _: Any ->
    scaleBarLocation = views.scaleBar.windowLocation
    updateScaleBar()
  }

  private fun buildScale(m: MapViewport): ScaleBarScale? {
    val bounds = views.scaleBar.drawable.bounds
    // A zero height yields a null scale, which hides the label.
    return if (bounds.height() <= 0) {
      // View hasn't yet been drawn; nothing to do
      null
    } else {
      // Top and bottom centre points of the scale bar drawable
      val topY = bounds.top
      val topPoint = ScreenPoint(bounds.centerX(), topY)
      val bottomY = bounds.bottom
      val bottomPoint = ScreenPoint(bounds.centerX(), bottomY)
      // Translate the points into map view coordinates
      val offset = scaleBarLocation - mapLocation
      val topEndPoint = offset + topPoint
      val bottomEndPoint = offset + bottomPoint

      val topDivYCoordinate = topEndPoint.y
      val bottomDivYCoordinate = bottomEndPoint.y
      // The bar's centre x, in map coordinates, is passed with both y ends.
      val zoom = topEndPoint.x
      // Estimate the approximate length in meters of the scale bar
      val barLengthApprox = m.simpsonIntegrate(topDivYCoordinate, bottomDivYCoordinate, zoom)
      return createScaleBarSpec(barLengthApprox, distanceSystem)
    }
  }

  fun getDistanceSystemListener(): Consumer<Any> = distanceSystemListener

  private val distanceSystemListener =
      Consumer { mDistanceSystem: Any ->
        distanceSystem = mDistanceSystem as DistanceSystem
        updateScaleBar()
      }

  val projectionListener = Consumer { mProjection: Any ->
    projection = mProjection as MapViewport
    updateScaleBar()
  }

  fun setScaleLevel(scale: Double) {
    // Multiplies by 10000 and truncates, so 0.25 becomes level 2500.
    views.scaleBar.setImageLevel((scale * 10000).toInt())
    this.scaleLevel = scale
  }
}
