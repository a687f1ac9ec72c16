/*
 * Models the map settings page's states as a closed set that can be written to and restored from
 * an Android Parcel. Default and CollectionsSettings are singletons that carry no data.
 * MapsSettings optionally holds a map type, and LineDisplaySettings holds a playback flag and an
 * optional activity. Each state writes its fields in a fixed order, and its CREATOR reads them
 * back in that same order, storing enums by name.
 */
package ui.map.mapsettings

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.assets.Activity
import map.MapType

sealed class MapSettingsPageState : Parcelable {
    object Default : MapSettingsPageState() {
        @JvmField
        val CREATOR: Parcelable.Creator<Default> = DefaultCreator()
        class DefaultCreator : Parcelable.Creator<Default> {
            override fun createFromParcel(parcel: Parcel): Default {
                // Reads and discards the marker int that writeToParcel wrote, so the parcel
                // position moves past it; the singleton itself is returned.
                parcel.readInt()
                return Default
            }

            override fun newArray(size: Int) = arrayOfNulls<Default>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)
    }

    object CollectionsSettings : MapSettingsPageState() {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionsSettings> = CollectionsSettingsCreator()
        class CollectionsSettingsCreator : Parcelable.Creator<CollectionsSettings> {
            override fun createFromParcel(parcel: Parcel): CollectionsSettings {
                // Consumes the single marker int, just as DefaultCreator does.
                parcel.readInt()
                return CollectionsSettings
            }

            override fun newArray(size: Int) = arrayOfNulls<CollectionsSettings>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)
    }

    data class MapsSettings(val mapType: MapType? = null) : MapSettingsPageState() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MapsSettings> = MapsSettingsCreator()
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // A presence flag comes before the optional name: null writes only 0, while a set type
            // writes 1 and then its enum name.
            if (mapType == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeString(mapType.name)
            }
        }

        class MapsSettingsCreator : Parcelable.Creator<MapsSettings> {
            override fun createFromParcel(parcel: Parcel) = MapsSettings(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // valueOf throws if the stored name matches no MapType constant.
                    MapType.valueOf(parcel.readString()!!)
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<MapsSettings>(size)
        }
    }

    data class LineDisplaySettings(
        val isForPlayback: Boolean,
        val activityType: Activity?
    ) : MapSettingsPageState() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LineDisplaySettings> = LineDisplaySettingsCreator()
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Written in the order playback flag, presence flag, activity name; the creator must
            // read in exactly this order.
            out.writeInt(if (isForPlayback) 1 else 0)
            if (activityType == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeString(activityType.name)
            }
        }

        class LineDisplaySettingsCreator : Parcelable.Creator<LineDisplaySettings> {
            override fun createFromParcel(parcel: Parcel) = LineDisplaySettings(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Activity.valueOf(parcel.readString()!!)
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<LineDisplaySettings>(size)
        }
    }
}
