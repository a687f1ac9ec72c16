/*
 * Holds the navigation arguments for the region-selection screen and rebuilds them from a Bundle.
 * A missing showZoomLabel defaults to false and a missing initialMbr defaults to null.
 */
package ui.map.download

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import geomath.ParcelableGeoRect
import java.io.Serializable

data class SelectRegionFragmentArgs(
    val showZoomLabel: Boolean,
    val initialMbr: ParcelableGeoRect?
) : NavArgs {

    companion object ArgsFactory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectRegionFragmentArgs {
            // The class loader must be set before reading, so the ParcelableGeoRect value can be
            // unmarshalled.
            bundle.classLoader = SelectRegionFragmentArgs::class.java.classLoader
            var showZoomLabel = false
            if (bundle.containsKey("showZoomLabel")) {
                showZoomLabel = bundle.getBoolean("showZoomLabel")
            }
            var initialMbr: ParcelableGeoRect? = null
            if (bundle.containsKey("initialMbr")) {
                // This check depends only on the declared class, so it gives the same result on
                // every call.
                if (!Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)
                    && !Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                        throw UnsupportedOperationException(ParcelableGeoRect::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The cast allows a stored null, which produces a null initialMbr.
                @Suppress("DEPRECATION")
                initialMbr = bundle.get("initialMbr") as ParcelableGeoRect?
            }
            return SelectRegionFragmentArgs(showZoomLabel, initialMbr)
        }
    }
}
