/*
 * Carries the two navigation arguments for the point details screen: the UUID of the line and the
 * index of the point on it. fromBundle rebuilds them from a Bundle. Because neither argument has a
 * default, it throws IllegalArgumentException when either key is missing or when the UUID is
 * stored as null.
 */
package ui.details.point

import android.os.Bundle
import androidx.navigation.NavArgs

data class PointDetailsFragmentArgs(
    val lineUuid: String,
    val pointIndex: Int
) : NavArgs {
    companion object PointDetailsFragmentArgsFactory {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PointDetailsFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = PointDetailsFragmentArgs::class.java.classLoader
            val __lineUuid: String
            if (bundle.containsKey("lineUuid")) {
                __lineUuid = bundle.getString("lineUuid")
                    ?: throw IllegalArgumentException("Argument \"lineUuid\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"lineUuid\" is missing and does not have an android:defaultValue")
            }
            var __pointIndex: Int
            if (bundle.containsKey("pointIndex")) {
                // getInt runs only after the key is confirmed present, so a missing index is
                // rejected instead of being read back as 0.
                __pointIndex = bundle.getInt("pointIndex")
            } else {
                throw IllegalArgumentException("Required argument \"pointIndex\" is missing and does not have an android:defaultValue")
            }
            return PointDetailsFragmentArgs(__lineUuid, __pointIndex)
        }
    }
}
