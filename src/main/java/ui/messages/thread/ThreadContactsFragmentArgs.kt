/*
 * Reads the thread uuid navigation argument from a Bundle. It throws IllegalArgumentException when
 * the key is missing or holds null, so the fragment never receives a null id.
 */
package ui.messages.thread

import android.os.Bundle

import androidx.navigation.NavArgs

data class ThreadContactsFragmentArgs(
    val threadUuid: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ThreadContactsFragmentArgs {
            // The class loader is set before any read so the Bundle can unparcel its contents.
            bundle.setClassLoader(ThreadContactsFragmentArgs::class.java.classLoader)
            val __threadUuid : String?
            if (bundle.containsKey("threadUuid")) {
                __threadUuid = bundle.getString("threadUuid")
                if (__threadUuid == null) {
                    throw IllegalArgumentException("Argument \"threadUuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"threadUuid\" is missing and does not have an android:defaultValue")
            }
            return ThreadContactsFragmentArgs(__threadUuid)
        }
    }
}
