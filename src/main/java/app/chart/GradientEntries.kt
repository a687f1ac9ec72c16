package app.chart

import android.content.Context
import androidx.core.content.ContextCompat
import com.garmin.android.apps.explore.R
import com.github.mikephil.charting.data.Entry
import ui.compose.saved.charts.ElevationEntryData

object GradientEntries {
    /**
     * Builds chart entries coloured by the gradient of each continuous climb or descent.
     *
     * @param xValues identical to [distances] when the x axis shows distance, different when it shows time
     * @param distances used to compute the gradient of each section
     * @return the entries without repeated (x, y) pairs, or an empty list if fewer than two remain
     */
    fun buildGradientEntries(
        xValues: List<Number>,
        elevations: List<Number>,
        distances: List<Number>,
        context: Context
    ): List<Entry> {
        val count = minOf(xValues.size, elevations.size, distances.size)

        val core = mutableListOf<Entry>()
        var start = 0
        var i = 1

        while (i < count) {
            // advance to the end of the current climb or descent
            if (elevations[i].toFloat() - elevations[i - 1].toFloat() >= 0) {
                while (i < count && elevations[i].toFloat() - elevations[i - 1].toFloat() >= 0) {
                    i++
                }
            } else {
                while (i < count && elevations[i].toFloat() - elevations[i - 1].toFloat() < 0) {
                    i++
                }
            }

            val last = i - 1
            val distDelta = distances[last].toFloat() - distances[start].toFloat()
            val slope = (elevations[last].toFloat() - elevations[start].toFloat()) / distDelta
            // A one-point run gives 0/0 = NaN, which is shown as 0 %.
            val gradientPct = (slope.takeIf { !it.isNaN() } ?: 0.0f) * 100f
            val climb = distDelta * slope
            val climbPct = climb * 100f
            val gradientColor = getGradientColor(slope, distDelta, climbPct, context)

            for (j in start until i) {
                    // Inserting at j appends, because core.size equals j on every iteration.
                    core.add(
                        j, Entry(
                            xValues[j].toFloat(), elevations[j].toFloat(), ElevationEntryData(
                                gradientPct, gradientColor
                            )
                        )
                    )
            }
            start = i
        }

        // Drop entries whose (x, y) pair already occurred
        val deduped = HashSet<Pair<Float, Float>>()
         // Only the first entry with a given (x, y) pair is kept.
         val uniqueEntries = core.mapNotNull { entry ->
             entry.takeIf { deduped.add(Pair(it.x, it.y))}
         }.toMutableList()
        return when {
            uniqueEntries.size <= 1 -> emptyList()
            else -> uniqueEntries
        }
    }

    fun getOffset(j: Int, offset: Float): Float {
        return offset * (j - 1)
    }

    fun getGradientColor(gradient: Float, distance: Float, climb: Float, context: Context): Int {
        val minLength = 500
        val minClimb = 3500

        // Colour is applied only to climbs of at least 3 % over at least 500 distance units that
        // gain at least 35, which is climbPct 3500. Descents and NaN always stay green. Example: a
        // gain of 50 over 1000 is 5 %, which gives yellow.
        if (!(gradient >= 3f / 100 && distance >= minLength && climb >= minClimb)) {
            return ContextCompat.getColor(context, R.color.elevation_green_color)
        }

        return when {
            // This branch is reached only at exactly 3 %.
            gradient <= 3f / 100 -> ContextCompat.getColor(context, R.color.elevation_green_color)
            gradient <= 6f / 100 -> ContextCompat.getColor(context, R.color.elevation_yellow_color)
            gradient <= 9f / 100 -> ContextCompat.getColor(context, R.color.elevation_orange_color)
            gradient <= 12f / 100 -> ContextCompat.getColor(context, R.color.elevation_red_color)
            else -> ContextCompat.getColor(context, R.color.elevation_dark_red_color)
        }
    }
}
