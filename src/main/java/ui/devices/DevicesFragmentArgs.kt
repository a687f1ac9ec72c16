/*
 * Reads the devices screen's product unit id from a Bundle, where the argument is optional.
 */
package ui.devices

import android.os.Bundle
import androidx.navigation.NavArgs

data class DevicesFragmentArgs(
    val productUnitId: Long
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DevicesFragmentArgs {
            bundle.classLoader = DevicesFragmentArgs::class.java.classLoader
            val productUnitId =
                if (bundle.containsKey("productUnitId")) bundle.getLong("productUnitId") else 0L
            return DevicesFragmentArgs(productUnitId)
        }
    }
}
