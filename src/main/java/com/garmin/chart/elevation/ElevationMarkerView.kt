/*
 * Fills and positions a chart marker that shows the highlighted x value in Distance mode or the y
 * value in Elevation mode, using the given formatter. In Distance mode the marker is centred on
 * the touch x and sits just above topLabelBottom. In Elevation mode it sits just left of
 * leftLabelEnd and is centred on the touch y. Both edge fields start at 0, and until the owner
 * sets them the marker clamps to the top or left edge of the canvas.
 */
package com.garmin.chart.elevation

import android.content.Context
import android.graphics.Canvas
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import resources.ChartIds

class ElevationMarkerView(
    context: Context,
    layoutResource: Int,
    private val markerValueFormatter: ElevationLabelFormatter,
    private val hoverType: HoverType
) : MarkerView(context, layoutResource) {

    private val label: TextView = findViewById(ChartIds.markerValue)

    @Suppress("KotlinConstantConditions")
    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val positionX: Float
        val positionY: Float

        when (hoverType) {
            HoverType.Distance -> {
                // A NaN x means there is no usable highlight position, so nothing is drawn at all.
                if (posX.isNaN()) return

                // This stops the marker running past the right edge. For example, with a canvas
                // 1000 wide, a marker 200 wide and posX 950, the centred x is 850, which clamps to
                // the maximum of 800.
                val maxPositionX = (canvas.width - width).toFloat()
                positionX = (posX - width / 2f).let {
                    if (it > maxPositionX) {
                        maxPositionX
                    } else {
                        it
                    }
                }
                // The marker's bottom lines up with topLabelBottom. For example, with
                // topLabelBottom 30 and height 50, the offset is -20, so the marker is pinned at
                // 0.
                val offsetY = topLabelBottom - height
                positionY = if (offsetY < 0) 0f else offsetY
            }

            HoverType.Elevation -> {
                val offsetX = leftLabelEnd - width
                positionX = if (offsetX < 0) 0f else offsetX
                // height / 2 is integer division, so a height of 41 lifts the marker by 20.
                positionY = posY - height / 2
            }
        }
        super.draw(canvas, positionX, positionY)
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        when (hoverType) {
            // The text must be set before super.refreshContent, because the base MarkerView
            // measures and lays out the view there. The width and height used by draw then match
            // the new label.
            HoverType.Distance -> setValue(markerValueFormatter.formatLabel(context, highlight.x))
            HoverType.Elevation -> setValue(markerValueFormatter.formatLabel(context, highlight.y))
        }
        super.refreshContent(entry, highlight)
    }

    private fun setValue(value: String) {
        label.text = value
    }

    /**
     * Sets the distance from the edge of the view to the label's boundary [android.view.View.getRight].
     */
    internal var leftLabelEnd: Float = 0f

    /**
     * Sets the distance from the the top of the view to the label's boundary [android.view.View.getBottom].
     */
    internal var topLabelBottom: Float = 0f
}
