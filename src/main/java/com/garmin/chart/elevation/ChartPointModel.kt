/*
 * Holds one chart point's elevation and distance and lets Android pass it through a Parcel,
 * writing elevation and then distance and reading them back in that same order.
 */
package com.garmin.chart.elevation

import android.os.Parcel
import android.os.Parcelable

internal data class ChartPointModel(
  var currentElevation: Float,
  var currentDistance: Float,
) : Parcelable {
  private constructor(parcel: Parcel) : this(
    parcel.readFloat(),
    parcel.readFloat()
  )

  /**
   * Swapping these two writes would swap the fields on restore, because the parcel constructor
   * reads them by position.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeFloat(currentElevation)
    parcel.writeFloat(currentDistance)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ChartPointModel> {
      override fun createFromParcel(parcel: Parcel): ChartPointModel {
        return ChartPointModel(
          parcel
        )
      }

      override fun newArray(size: Int): Array<ChartPointModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
