/*
 * Carries the map settings screen's state across Parcel boundaries. writeToParcel writes booleans
 * as ints, strings directly and the download option by enum name. createFromParcel reads the
 * fields back in exactly the same order, so adding, removing or reordering a field requires
 * changing both methods together.
 */
package ui.map.mapsettings

import android.os.Parcel
import android.os.Parcelable
import map.automatic.MapAutomaticDownloadStartOption

data class MapSettingModel(
    val collectionsFiltered: Boolean,
    val selectedMapType: String,
    val dataFieldsVisible: Boolean,
    val scaleBarVisible: Boolean,
    val showLinesSettings: Boolean,
    val currentActivityVisible: Boolean,
    val messagesVisible: Boolean,
    val showMessagesToggle: Boolean,
    val activitySelectedThreshold: String,
    val useDeviceLocation: Boolean,
    val mapAutomaticDownloadStartOption: MapAutomaticDownloadStartOption
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are written as 1 or 0; reading treats any nonzero int as true.
        out.writeInt(if (collectionsFiltered) 1 else 0)
        out.writeString(selectedMapType)
        out.writeInt(if (dataFieldsVisible) 1 else 0)
        out.writeInt(if (scaleBarVisible) 1 else 0)
        out.writeInt(if (showLinesSettings) 1 else 0)
        out.writeInt(if (currentActivityVisible) 1 else 0)
        out.writeInt(if (messagesVisible) 1 else 0)
        out.writeInt(if (showMessagesToggle) 1 else 0)
        out.writeString(activitySelectedThreshold)
        out.writeInt(if (useDeviceLocation) 1 else 0)
        // The enum is stored by name, so a renamed constant could not be read back from an
        // existing parcel.
        out.writeString(mapAutomaticDownloadStartOption.name)
    }

    /**
     * 0 states that the parcel contains no file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MapSettingModel> {
        /**
         * The !! calls throw if a string is null, which writeToParcel never produces because every
         * String field is non-null.
         */
        override fun createFromParcel(parcel: Parcel): MapSettingModel =
            MapSettingModel(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                MapAutomaticDownloadStartOption.valueOf(parcel.readString()!!)
            )

        /**
         * Android uses this to allocate typed arrays when it unmarshals lists of this model.
         */
        override fun newArray(size: Int): Array<MapSettingModel?> = arrayOfNulls(size)
    }
}
