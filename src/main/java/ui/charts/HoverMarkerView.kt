/*
 * Draws a chart hover marker whose text and placement depend on hoverType. refreshContent formats
 * the highlighted y value as pace, speed or elevation before the base refresh, and elevation also
 * shows a grade taken from the entry's ElevationEntryData. draw then positions the marker for each
 * type, and getOffsetForDrawingAtPoint keeps it inside the chart horizontally. For IntersectionDot
 * both text views are null, so only the layout itself is drawn.
 */
package ui.charts

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import app.formatting.ChartValueFormatter
import com.garmin.android.apps.explore.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import ui.compose.saved.charts.ElevationEntryData
import ui.compose.saved.charts.marker.HoverType

class HoverMarkerView(
	context: Context?,
	layoutResource: Int,
	private val formatter: ChartValueFormatter,
	val hoverType: HoverType?
) : MarkerView(context, layoutResource) {

	private val valueView: TextView?
	private val gradeView: TextView?

	private val offset = MPPointF()
	/**
	 * Keeps at most one decimal digit, so a grade of 3.14 becomes "3.1" before "%" is appended.
	 */
	private val decimalFormat = DecimalFormat("#.#")

	init {
		val foundValueView = findViewById<View>(R.id.hover_value) as TextView?
		valueView = if (hoverType == HoverType.IntersectionDot) {
			null
		} else {
			foundValueView
		}

		val foundGradeView = findViewById<View>(R.id.hover_grade_value) as TextView?
		gradeView = if (hoverType == HoverType.IntersectionDot) {
			null
		} else {
			foundGradeView
		}

		// The grade line shows only for Elevation; for the other types the view stays in the
		// layout but is hidden.
		gradeView?.visibility = if (hoverType == HoverType.Elevation) VISIBLE else GONE
	}

	private fun setValue(value: String) {
		valueView?.text = value
	}

	fun setValueAndGrade(value: String, grade: Float) {
		valueView?.text = value
		gradeView?.text = resources.getString(R.string.label_grade_value, decimalFormat.format(grade) + "%")
	}

	override fun draw(canvas: Canvas?, x: Float, y: Float) {

		when (hoverType) {
			HoverType.Pace, HoverType.Speed -> {
				if (x.isNaN()) return
				val canvasW = canvas?.width ?: 0
				// Centers the marker on x and then clamps only the right edge to the canvas. With
				// canvas width 500, marker width 100 and x 480, xPos goes from 430 to 400.
				var xPos = x - width / 2f
				val maxSafeX = (canvasW - width).toFloat()
				if (xPos > maxSafeX) {
					xPos = maxSafeX
				}
				// The touched y is ignored: the marker sits half its height above the top.
				super.draw(canvas, xPos, -height * .5f)
				return
			}
			HoverType.Elevation -> {
				if (x.isNaN()) return
				val canvasW = canvas?.width ?: 0
				var xPos = x - width / 2f
				val maxSafeX = (canvasW - width).toFloat()
				if (xPos > maxSafeX) {
					xPos = maxSafeX
				}
				super.draw(canvas, xPos, -height / 2.05f)
				return
			}

			HoverType.IntersectionDot -> {
				// Centers the marker on the touched point in both directions.
				super.draw(canvas, x - width / 2f, y - height / 2f)
				return
			}
			else -> {}
		}
		super.draw(canvas, x, y)
	}

	override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
		val offset = offset
		val markerOffset = getOffset()
		offset.x = markerOffset.x
		offset.y = markerOffset.y

		val chart = getChartView()

		val width = width.toFloat()

		// Moves the marker right so its left edge sits at zero, or left so its right edge meets
		// the chart width; the right-side check is skipped when no chart is attached.
		if (posX + offset.x < 0) {
			offset.x = -posX
		} else if (chart != null && posX + width + offset.x > chart.width) {
			offset.x = chart.width - posX - width
		}

		return offset
	}

	override fun refreshContent(e: Entry?, highlight: Highlight?) {
		when (hoverType) {
			HoverType.Pace -> {
				// A missing highlight is formatted as 0.
				setValue(formatter.formatPace(highlight?.y ?: 0f))
			}
			HoverType.Speed -> {
				setValue(formatter.formatSpeedWithUnit(highlight?.y ?: 0f))
			}
			HoverType.Elevation -> {
				val elevationEntry = e?.data as? ElevationEntryData
				setValueAndGrade(
					formatter.formatElevation(
						highlight?.y ?: 0f
					), elevationEntry?.grade ?: 0f
				)
			}
			else -> {}
		}

		super.refreshContent(e, highlight)
	}
}
