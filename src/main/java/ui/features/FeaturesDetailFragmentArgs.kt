/*
 * Reads the two required arguments of the feature-detail destination, mbr and title, from a Bundle
 * into a data class. fromBundle first sets the class loader, then checks that each key is present
 * and non-null. A missing or null value throws IllegalArgumentException.
 */
package ui.features

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import geomath.ParcelableGeoRect
import java.io.Serializable

data class FeaturesDetailFragmentArgs(
        val mbr: ParcelableGeoRect,
        val title: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeaturesDetailFragmentArgs {
            // This must happen before any get call, so the Bundle can rebuild ParcelableGeoRect
            // with this app's classes.
            bundle.classLoader = FeaturesDetailFragmentArgs::class.java.classLoader
            val __mbr : ParcelableGeoRect?
            if (bundle.containsKey("mbr")) {
                // Checks the declared class; a class that is neither Parcelable nor Serializable
                // throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    // A value of another type stored under "mbr" makes this cast throw
                    // ClassCastException.
                    __mbr = bundle.get("mbr") as ParcelableGeoRect?
                } else {
                    throw UnsupportedOperationException(ParcelableGeoRect::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__mbr == null) throw IllegalArgumentException("Argument \"mbr\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"mbr\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                // getString also returns null when the stored value is not a String, so such a
                // value is reported as null below.
                __title = bundle.getString("title")
                if (__title == null) throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return FeaturesDetailFragmentArgs(__mbr, __title)
        }
    }
}
