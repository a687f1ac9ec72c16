/*
 * Parcelable weather location choices: either a fixed point with optional id and name, or a
 * MyLocation option that carries no data.
 */
package devices.weather

import android.os.Parcelable
import geomath.ParcelableGeoPoint2d
import java.util.UUID
import kotlinx.parcelize.Parcelize

sealed class WeatherLocationOption : Parcelable {
    /**
     * Generated equality compares all four fields, so the same point and name reached by map pick
     * and by other means are not equal.
     */
    @Parcelize
    data class Fixed(
        val uuid: UUID?,
        val point: ParcelableGeoPoint2d,
        val name: String?,
        val fromMapPick: Boolean = false
    ) : WeatherLocationOption()

    /**
     * Holds no state, so equality is by type alone: every MyLocation, including one recreated from
     * a parcel, equals every other and shares one hash code.
     */
    @Parcelize
    class MyLocation : WeatherLocationOption() {
        // All instances stand for the same option
        override fun equals(other: Any?): Boolean = other is MyLocation

        override fun hashCode(): Int = javaClass.hashCode()
    }
}
