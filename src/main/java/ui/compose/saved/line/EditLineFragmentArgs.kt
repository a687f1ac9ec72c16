/*
 * Reads the required "lineUuid" string out of a navigation Bundle into an immutable argument
 * object, and throws IllegalArgumentException when the key is absent or maps to null.
 */
package ui.compose.saved.line

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Use to gather arguments for [EditLineFragment]
 */
data class EditLineFragmentArgs(
    val lineUuid: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditLineFragmentArgs {
            // Sets the class loader before any value is read, so the bundle uses this class's
            // loader if it has to unparcel its contents.
            bundle.setClassLoader(EditLineFragmentArgs::class.java.classLoader)
            val __lineUuid : String?
            if (bundle.containsKey("lineUuid")) {
                __lineUuid = bundle.getString("lineUuid")
                // A key that is present but holds null is rejected with its own message, separate
                // from the missing-key case.
                if (__lineUuid == null) {
                    throw IllegalArgumentException("Argument \"lineUuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lineUuid\" is missing and does not have an android:defaultValue")
            }
            return EditLineFragmentArgs(__lineUuid)
        }
    }
}
