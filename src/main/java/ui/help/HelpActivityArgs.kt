/*
 * Converts one integer help page type to and from a Bundle, stored under the key "HelpPageType"
 * and read back as 0 when that key is missing.
 */
package ui.help

import android.os.Bundle
import androidx.navigation.NavArgs

data class HelpActivityArgs(
    val HelpPageType: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("HelpPageType", this.HelpPageType)
        return result
    }

    @Suppress("unused")
	companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HelpActivityArgs {
            bundle.classLoader = HelpActivityArgs::class.java.classLoader
            val __helpPageType : Int
            if (bundle.containsKey("HelpPageType")) {
                __helpPageType = bundle.getInt("HelpPageType")
            } else {
                // A missing key falls back to 0, so an empty Bundle yields HelpActivityArgs(0).
                __helpPageType = 0
            }
            return HelpActivityArgs(__helpPageType)
        }
    }
}
