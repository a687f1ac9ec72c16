/*
 * Holds the navigation argument for the what's-new screen. fromBundle requires the key
 * "unseenItems" and a non-null string array under it. A missing key or a null value throws
 * IllegalArgumentException.
 */
package ui.whatsnew

import android.os.Bundle
import androidx.navigation.NavArgs

data class WhatsNewFragmentArgs(val unseenItems: Array<String>) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): WhatsNewFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = WhatsNewFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("unseenItems")) {
                throw IllegalArgumentException("Required argument \"unseenItems\" is missing and does not have an android:defaultValue")
            }
            val _tmpUnseenItems = bundle.getStringArray("unseenItems")
            requireNotNull(_tmpUnseenItems) { "Argument \"unseenItems\" is marked as non-null but was passed a null value." }
            return WhatsNewFragmentArgs(_tmpUnseenItems)
        }
    }
}
