/*
 * Reads the one required navigation argument, a non-null "uuid" string, out of a Bundle into an
 * immutable NavArgs holder. fromBundle throws IllegalArgumentException if the key is absent or
 * holds null.
 */
package ui.details.activity

import android.os.Bundle
import androidx.navigation.NavArgs

data class ActivityDetailsFragmentArgs(
    val uuid: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ActivityDetailsFragmentArgs {
            // The class loader is set before reading so any values in the bundle are unmarshalled
            // with this module's loader.
            bundle.setClassLoader(ActivityDetailsFragmentArgs::class.java.classLoader)
            val __uuid : String?
            if (bundle.containsKey("uuid")) {
                __uuid = bundle.getString("uuid")
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return ActivityDetailsFragmentArgs(
                uuid = __uuid
            )
        }
    }
}
