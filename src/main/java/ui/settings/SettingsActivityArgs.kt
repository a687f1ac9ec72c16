/*
 * Holds the navigation arguments for the settings screen and rebuilds them from a Bundle, reading
 * the page type under the "type" key and using the General page when that key is absent.
 */
package ui.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class SettingsActivityArgs(
    val type: SettingPageType,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsActivityArgs {
            // Sets the bundle's class loader before reading, so a parcelled or serialized
            // SettingPageType can be resolved.
            bundle.classLoader = SettingsActivityArgs::class.java.classLoader
            val __type : SettingPageType
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(SettingPageType::class.java) ||
                        Serializable::class.java.isAssignableFrom(SettingPageType::class.java)) {
                    __type = bundle.get("type") as SettingPageType
                    if (__type == null) {
                        throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SettingPageType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key is not an error; only a present key holding null throws.
                __type = SettingPageType.General
            }
            return SettingsActivityArgs(__type)
        }
    }
}
