/*
 * Carries a compass bearing across Android parcels: a true bearing, an optional magnetic bearing
 * and its reference. writeToParcel and CompassBearingCreator must keep the same field order.
 * Equality compares both bearings with doublesEqual and the references directly.
 */
package geomath

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

class ParcelableCompassBearing(
    val trueBearing: Double,
    val magneticBearing: Double?,
    val reference: CompassReference
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ParcelableCompassBearing -> false
            else -> {
                doublesEqual(trueBearing, other.trueBearing) &&
                        doublesEqual(magneticBearing, other.magneticBearing) &&
                        reference == other.reference
            }
        }
    }

    override fun hashCode(): Int = Objects.hash(trueBearing, magneticBearing, reference)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(trueBearing)
        // Parcel has no nullable double, so a 0 or 1 flag is written before the optional magnetic
        // bearing, and the reader checks the flag before it reads a double.
        if (magneticBearing == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(magneticBearing)
        }
        // The reference is stored by enum name. On reading, valueOf throws if the name matches no
        // constant, and !! throws on a null string.
        out.writeString(reference.name)
    }

    class CompassBearingCreator : Parcelable.Creator<ParcelableCompassBearing> {
        override fun createFromParcel(parcel: Parcel): ParcelableCompassBearing {
            return ParcelableCompassBearing(
                trueBearing = parcel.readDouble(),
                magneticBearing = when {
                    parcel.readInt() == 0 -> null
                    else -> parcel.readDouble()
                },
                reference = CompassReference.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ParcelableCompassBearing?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableCompassBearing> = CompassBearingCreator()
    }
}
