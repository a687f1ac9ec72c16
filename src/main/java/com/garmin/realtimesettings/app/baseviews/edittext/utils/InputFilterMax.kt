/*
 * Input filter that rejects any edit leaving the text outside a numeric range or with too many
 * digits after the decimal separator. While editing, each edit is reported to onFilter, where true
 * means rejected and false means accepted.
 */
package com.garmin.realtimesettings.app.baseviews.edittext.utils

import android.text.InputFilter
import android.text.Spanned

class InputFilterMax(private var maximum: Double, private val isEditing: Boolean, private val onFilter: ((Boolean) -> Unit)?) : InputFilter {

    /**
     * No setter is shown for minimum, so the range runs between 0.0 and maximum.
     */
    private var minimum = 0.0
    private var maxDecimals = 2
    private var decimalSeparator = '.'

    // Bounds may be given in either order
    private fun isInRange(min: Double, max: Double, input: Double): Boolean {
        return if (max > min) input in min..max else input in max..min
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Outside editing mode every change is kept and onFilter is not called.
        if (!isEditing) {
            return null
        }

        return try {
            // Rebuilds the text as it would read after the edit: the replaced span of dest is cut,
            // then source is inserted at dstart, so "12" with "5" inserted at 2 gives "125".
            val output =
                dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length)
            val input = output.substring(0, dstart) +
                    source.toString() + output.substring(dstart, output.length)

            // Used primarily to handle more than max allowed decimals (default is 2)
            if(input.indexOf(decimalSeparator) != -1 && input.length - input.indexOf(decimalSeparator) - 1 > maxDecimals) {
                onFilter?.invoke(true)
                return ""
            }

            val result = input.toDouble()
            // Verify entered value falls in min/max range
            if (isInRange(minimum, maximum, result)) {
                onFilter?.invoke(false)
                // Returning null keeps the edit as typed, while returning "" drops the inserted
                // source text.
                null
            } else {
                onFilter?.invoke(true)
                ""
            }
        } catch (nfe: NumberFormatException) {
            onFilter?.invoke(true)
            ""
        }
    }

    /**
     * Sets how many digits may follow the decimal separator; the default is 2.
     */
    fun setMaxDecimals(maxDecimals: Int) {
        this.maxDecimals = maxDecimals
    }
}
