package ui.map

import android.os.Parcel
import android.os.Parcelable
import geomath.ParcelableGeoPoint2d
import ui.navigation.model.NavigationStartArguments

/**
 * Arguments passed to the map view.
 *
 * This class implements [Parcelable].
 *
 * @property center The geographical center of the map.
 * @property scale The scale of the map.
 * @property navigationStartArguments Optional arguments to start navigation, or null.
 */
class MapViewArguments(
    val center: ParcelableGeoPoint2d,
    val scale: Float,
    val navigationStartArguments: NavigationStartArguments? = null
) : Parcelable {
    /** Compares two instances of [MapViewArguments], including their [NavigationStartArguments], if present. */
    override fun equals(other: Any?): Boolean {
        // Equality and hashCode must agree because instances may be compared or used as keys.
        if (this === other) return true
        if (other !is MapViewArguments) return false

        if (center != other.center) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0f as different from -0.0f, which
        // matches Float.hashCode below.
        if (scale.compareTo(other.scale) != 0) return false
        if (navigationStartArguments != other.navigationStartArguments) return false

        return true
    }

    /**
     * Returns the hash code for the object.
     */
    override fun hashCode(): Int {
        var result = center.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + (navigationStartArguments?.hashCode() ?: 0)
        return result
    }

    /** Returns a string representation of the object. */
    override fun toString(): String =
        "MapViewArguments(center=$center, scale=$scale, navigationStartArguments=$navigationStartArguments)"

    /** Writes the object to the parcel. */
    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // Write order must match createFromParcel exactly: center, scale, presence flag, then
        // navigation arguments.
        center.writeToParcel(out, flags)
        out.writeFloat(scale)
        // Write NavigationStartArguments (may be null)
        if (navigationStartArguments == null) {
            // Any nonzero value is read back as present.
            out.writeInt(0) // Indicate absence of data
        } else {
            out.writeInt(1) // Indicate presence of data
            navigationStartArguments.writeToParcel(out, flags)
        }
    }

    /** Describes the contents of the object. */
    override fun describeContents(): Int = 0

    /** A CREATOR object that can create instances of MapViewArguments from a Parcel. */
    companion object CREATOR : Parcelable.Creator<MapViewArguments> {
        /** Creates a MapViewArguments object from a Parcel. */
        override fun createFromParcel(
            parcel: Parcel
        ): MapViewArguments {
            val center = ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
            val scale = parcel.readFloat()
            // Read NavigationStartArguments (may be null)
            val hasData = parcel.readInt() != 0
            val navigationStartArguments = if (hasData) {
                NavigationStartArguments.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            return MapViewArguments(center, scale, navigationStartArguments)
        }

        /** Returns an array of MapViewArguments objects of the given size. */
        override fun newArray(
            size: Int
        ): Array<MapViewArguments?> = arrayOfNulls(size)
    }
}
