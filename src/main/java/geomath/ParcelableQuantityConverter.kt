package geomath

import rf.Angle
import rf.Distance
import rf.Duration
import rf.Speed

/**
 * Converts the quantities to and from their Parcelable forms, which hold the value in the
 * quantity's base unit: metres, metres per second, radians and seconds.
 */
object ParcelableQuantityConverter {

    fun toParcelable(distance: Distance): ParcelableLength = ParcelableLength(distance.meters)

    fun toParcelable(speed: Speed): ParcelableSpeed = ParcelableSpeed(speed.metersPerSecond)

    fun toParcelable(angle: Angle): ParcelablePlaneAngle = ParcelablePlaneAngle(angle.radians)

    fun toParcelable(duration: Duration): ParcelableDuration = ParcelableDuration(duration.seconds)

    fun toQuantity(length: ParcelableLength): Distance = Distance(length.value)

    fun toQuantity(speed: ParcelableSpeed): Speed = Speed(speed.value)

    fun toQuantity(angle: ParcelablePlaneAngle): Angle = Angle(angle.value)

    fun toQuantity(duration: ParcelableDuration): Duration = Duration(duration.value)
}
