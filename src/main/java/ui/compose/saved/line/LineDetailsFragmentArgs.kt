/*
 * Reads the line details screen's single required string argument, lineUuid, back out of the
 * navigation Bundle.
 */
package ui.compose.saved.line

import android.os.Bundle
import androidx.navigation.NavArgs

internal data class LineDetailsFragmentArgs(
    val lineUuid: String,
) : NavArgs {
    internal companion object {
        @JvmStatic
@SuppressWarnings("CyclomaticComplexMethod")
        fun fromBundle(bundle: Bundle): LineDetailsFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(LineDetailsFragmentArgs::class.java.classLoader)
            val lineUuid : String
            // A missing key and a key mapped to null both end in IllegalArgumentException, so a
            // returned instance always holds a non-null lineUuid.
            if (bundle.containsKey("lineUuid")) {
                lineUuid = bundle.getString("lineUuid") ?: throw IllegalArgumentException("Argument \"lineUuid\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"lineUuid\" is missing and does not have an android:defaultValue")
            }
            return LineDetailsFragmentArgs(lineUuid)
        }
    }
}
