/*
 * Rebuilds the asset tracking details screen arguments from a navigation Bundle. trackingIndex and
 * unitId must be present, while a missing assetId or showShare falls back to 0 or false, the same
 * defaults the constructor uses.
 */
package ui.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class AssetTrackingDetailsArgs(
    val trackingIndex: Int,
    val unitId: Long,
    val assetId: Long = 0,
    val showShare: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AssetTrackingDetailsArgs {
            // The class loader is set before any value is read from the Bundle.
            bundle.classLoader = AssetTrackingDetailsArgs::class.java.classLoader
            // A missing required key throws instead of defaulting, because getInt or getLong would
            // otherwise quietly return 0.
            if (!bundle.containsKey("trackingIndex")) {
                throw IllegalArgumentException("Required argument \"trackingIndex\" is missing and does not have an android:defaultValue")
            }
            val trackingIndex = bundle.getInt("trackingIndex")
            if (!bundle.containsKey("unitId")) {
                throw IllegalArgumentException("Required argument \"unitId\" is missing and does not have an android:defaultValue")
            }
            return AssetTrackingDetailsArgs(
                trackingIndex,
                bundle.getLong("unitId"),
                if (bundle.containsKey("assetId")) {
                    bundle.getLong("assetId")
                } else {
                    0
                },
                if (bundle.containsKey("showShare")) {
                    bundle.getBoolean("showShare")
                } else {
                    false
                }
            )
        }
    }
}
