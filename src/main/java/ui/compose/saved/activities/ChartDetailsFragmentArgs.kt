/*
 * Navigation arguments for the chart details screen: an activity identifier kept as a string, and
 * the chart type. fromBundle reads both from a Bundle and throws IllegalArgumentException when
 * either key is absent or holds null. An instance built this way therefore always carries both
 * values.
 */
package ui.compose.saved.activities

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ui.compose.util.ChartType

data class ChartDetailsFragmentArgs(
    val activityUuid: String,
    val chartType: ChartType
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChartDetailsFragmentArgs {
            // Sets the class loader so that a chart type stored as a Parcelable can be read back.
            bundle.setClassLoader(ChartDetailsFragmentArgs::class.java.classLoader)
            val __activityUuid : String?
            if (bundle.containsKey("activityUuid")) {
                __activityUuid = bundle.getString("activityUuid")
                if (__activityUuid == null) {
                    throw IllegalArgumentException("Argument \"activityUuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"activityUuid\" is missing and does not have an android:defaultValue")
            }
            val __chartType : ChartType?
            if (bundle.containsKey("chartType")) {
                // This tests ChartType's class, not the stored value, so the branch is fixed for
                // the type. If ChartType were neither Parcelable nor Serializable, this would
                // throw even with the key present.
                if (Parcelable::class.java.isAssignableFrom(ChartType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChartType::class.java)) {
                    // A value of another type under this key fails here with ClassCastException.
                    __chartType = bundle.get("chartType") as ChartType?
                } else {
                    throw UnsupportedOperationException(ChartType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__chartType == null) {
                    throw IllegalArgumentException("Argument \"chartType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chartType\" is missing and does not have an android:defaultValue")
            }
            // Both locals are smart-cast to non-null, because every null or missing path above has
            // already thrown.
            return ChartDetailsFragmentArgs(__activityUuid, __chartType)
        }
    }
}
