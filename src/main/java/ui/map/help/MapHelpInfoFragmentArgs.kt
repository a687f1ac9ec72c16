/*
 * Rebuilds the help-info screen's one required navigation argument, a MapTypeInfo, from a Bundle
 * and gives the wrapper value semantics. fromBundle checks that the key exists, checks that
 * MapTypeInfo can travel in a Bundle, then reads the value and rejects null. equals, hashCode and
 * toString all depend only on mapTypeInfo.
 */
package ui.map.help

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

class MapHelpInfoFragmentArgs constructor(val mapTypeInfo: MapTypeInfo) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapHelpInfoFragmentArgs {
            // The class loader must be set before reading, or a Parcelable value could not be
            // unmarshalled into this app's classes.
            bundle.classLoader = MapHelpInfoFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("mapTypeInfo")) {
                throw IllegalArgumentException("Required argument \"mapTypeInfo\" is missing and does not have an android:defaultValue")
            }
            // This tests the class, not the stored value, so it either passes or fails on every
            // call.
            if (!Parcelable::class.java.isAssignableFrom(MapTypeInfo::class.java) && !Serializable::class.java.isAssignableFrom(
                    MapTypeInfo::class.java)
            ) {
                throw UnsupportedOperationException(
                    MapTypeInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A value of another type fails the cast with ClassCastException instead of reaching
            // the null check.
            @Suppress("DEPRECATION") val mapTypeInfo = bundle.get(
                "mapTypeInfo"
            ) as MapTypeInfo?
                ?: throw IllegalArgumentException("Argument \"mapTypeInfo\" is marked as non-null but was passed a null value.")
            return MapHelpInfoFragmentArgs(mapTypeInfo)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapHelpInfoFragmentArgs) return false
        return this.mapTypeInfo == other.mapTypeInfo
    }

    override fun hashCode(): Int {
        return this.mapTypeInfo.hashCode()
    }

    override fun toString(): String {
        return "MapHelpInfoFragmentArgs(mapTypeInfo=" + this.mapTypeInfo + ")"
    }
}
