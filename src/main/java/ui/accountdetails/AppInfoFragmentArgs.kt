/*
 * Carries the optional customer id that is passed as a navigation argument, and rebuilds it from a
 * Bundle.
 */
package ui.accountdetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class AppInfoFragmentArgs(
    val customerId: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppInfoFragmentArgs {
            // Gives the bundle this class's loader before any value is read from it.
            bundle.classLoader = AppInfoFragmentArgs::class.java.classLoader
            return AppInfoFragmentArgs(
                customerId = if (bundle.containsKey("customerId")) {
                    bundle.getString("customerId")
                } else {
                    null
                }
            )
        }
    }
}
