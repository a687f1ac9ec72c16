/*
 * Holds four unit choices and moves them through a Parcel by writing each enum's constant name as
 * a string, which ParcelCreator reads back in the same order and turns into values with valueOf.
 */
package ui.settings.units

import android.os.Parcel
import android.os.Parcelable

data class UnitSettings(
    val bearingReference: BearingReference,
    val coordinateFormat: CoordinateFormat,
    val datum: Datum,
    val distanceSystem: DistanceSystem
) : Parcelable {

  override fun describeContents() = 0
  /**
   * The write order here must match the read order in createFromParcel, or values land in the
   * wrong fields or valueOf throws.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(bearingReference.name)
    out.writeString(coordinateFormat.name)
    out.writeString(datum.name)
    out.writeString(distanceSystem.name)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UnitSettings> = ParcelCreator()
  }

  class ParcelCreator : Parcelable.Creator<UnitSettings> {
    override fun createFromParcel(parcel: Parcel) =
        UnitSettings(
            BearingReference.valueOf(parcel.readString()!!),
            CoordinateFormat.valueOf(parcel.readString()!!),
            Datum.valueOf(parcel.readString()!!),
            DistanceSystem.valueOf(parcel.readString()!!)
        )

    override fun newArray(size: Int): Array<UnitSettings?> = arrayOfNulls(size)
  }
}
