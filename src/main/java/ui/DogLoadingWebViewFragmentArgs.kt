/*
 * Holds the single destinationUrl navigation argument and rebuilds it from a Bundle. A missing key
 * falls back to a default, but a key that is present with a null value is rejected.
 */
package ui

import android.os.Bundle

import androidx.navigation.NavArgs

data class DogLoadingWebViewFragmentArgs(
    val destinationUrl: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DogLoadingWebViewFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = DogLoadingWebViewFragmentArgs::class.java.classLoader
            val __destinationUrl : String?
            if (bundle.containsKey("destinationUrl")) {
                __destinationUrl = bundle.getString("destinationUrl")
                if (__destinationUrl == null) {
                    // Only an absent key gets the default, so a caller that explicitly stores null
                    // gets an IllegalArgumentException.
                    throw IllegalArgumentException("Argument \"destinationUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                __destinationUrl = "\"\""
            }
            return DogLoadingWebViewFragmentArgs(__destinationUrl)
        }
    }
}
