/*
 * Inflates the pulse-ox range layout and fills its four labels with locale-formatted saturation
 * bands: three closed ranges through value_dash_range and a final open band through less_value.
 */
package com.garmin.realtimesettings.app.baseviews.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import java.text.NumberFormat

class PulseOxRangeView(ctx: Context, attributeSet: AttributeSet? = null) : BaseUIComponent(ctx, attributeSet) {

    init {
        View.inflate(ctx, R.layout.rts_pulse_ox_range_view, this)

        findViewById<TextView>(R.id.pulse_ox_range_1).apply {
            // getIntegerInstance formats the upper bound as a bare locale number, while
            // getPercentInstance multiplies by 100 and adds the locale percent sign, so 0.90
            // becomes "90%" in an English locale and only the second argument carries the sign.
            val maxPercent = NumberFormat.getIntegerInstance().format(100)
            val minPercent = NumberFormat.getPercentInstance().format(0.90)
            text = context.getString(R.string.value_dash_range, maxPercent, minPercent)
        }

        findViewById<TextView>(R.id.pulse_ox_range_2).apply {
            val maxPercent = NumberFormat.getIntegerInstance().format(89)
            val minPercent = NumberFormat.getPercentInstance().format(0.80)
            text = context.getString(R.string.value_dash_range, maxPercent, minPercent)
        }

        findViewById<TextView>(R.id.pulse_ox_range_3).apply {
            val maxPercent = NumberFormat.getIntegerInstance().format(79)
            val minPercent = NumberFormat.getPercentInstance().format(0.70)
            text = context.getString(R.string.value_dash_range, maxPercent, minPercent)
        }

        findViewById<TextView>(R.id.pulse_ox_range_4).apply {
            // The lowest band has no lower bound, so only the 0.70 threshold (shown as "70%") is
            // passed, through the less_value string.
            val lessPercent = NumberFormat.getPercentInstance().format(0.70)
            text = context.getString(R.string.less_value, lessPercent)
        }
    }
}
