/*
 * Reads the position-details screen's arguments back from a navigation Bundle into an immutable
 * value object. A missing key becomes null rather than an error, so an empty Bundle gives args
 * with both fields null.
 */
package ui.details.position

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class PositionDetailsFragmentArgs(
    val uriQuery: String? = null,
    val inputParameters: PositionDetailsInputParameters? = null
) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PositionDetailsFragmentArgs {
            // Sets this class's class loader on the Bundle so that custom Parcelable values can be
            // unmarshalled when read.
            bundle.setClassLoader(PositionDetailsFragmentArgs::class.java.classLoader)
            val __uriQuery : String?
            if (bundle.containsKey("uriQuery")) {
                __uriQuery = bundle.getString("uriQuery")
            } else {
                __uriQuery = null
            }
            val __inputParameters : PositionDetailsInputParameters?
            if (bundle.containsKey("inputParameters")) {
                // Only Parcelable or Serializable values can be stored in a Bundle, so any other
                // type fails here at read time with an UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(PositionDetailsInputParameters::class.java) ||
                    Serializable::class.java.isAssignableFrom(PositionDetailsInputParameters::class.java)) {
                    // The stored value is cast directly, and an explicit null under the key gives
                    // a null field.
                    __inputParameters = bundle.get("inputParameters") as PositionDetailsInputParameters?
                } else {
                    throw UnsupportedOperationException(PositionDetailsInputParameters::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __inputParameters = null
            }
            return PositionDetailsFragmentArgs(__uriQuery, __inputParameters)
        }
    }
}
