package app.coordinates

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R
import ui.stringformat.DisplayLengthUnit

/** The short label of a length unit ("m", "ft", ...), as the info fields show it beside a value. */
@StringRes
fun DisplayLengthUnit.labelRes(): Int = when (this) {
    DisplayLengthUnit.MILE -> R.string.label_distance_mi
    DisplayLengthUnit.FOOT -> R.string.label_distance_ft
    DisplayLengthUnit.NAUTICAL_MILE -> R.string.label_distance_nm
    DisplayLengthUnit.METER -> R.string.label_distance_m
    DisplayLengthUnit.KILOMETER -> R.string.label_distance_km
    DisplayLengthUnit.INCHES -> R.string.label_distance_in
    DisplayLengthUnit.CENTIMETER -> R.string.label_distance_cm
    DisplayLengthUnit.MILLIMETER -> R.string.label_distance_mm
}
