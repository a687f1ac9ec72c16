package ui.map.download

import android.os.Parcel
import android.os.Parcelable

/** Item shown as a footer */
data class MapDownloadListItemFooter(val isExpanded: Boolean) :
    MapDownloadListItem,
    Parcelable {

    /**
     * No file descriptors or other special objects are written, so the flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * The Boolean is stored as 1 or 0, and FooterCreator reads any nonzero value back as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isExpanded) 1 else 0)
    }

    override fun toString(): String = "MapDownloadListItemFooter(isExpanded=$isExpanded)"

    /** Creator that generates instances of MapDownloadListItemFooter from a Parcel */
    class FooterCreator : Parcelable.Creator<MapDownloadListItemFooter> {

        override fun createFromParcel(source: Parcel): MapDownloadListItemFooter =
            MapDownloadListItemFooter(source.readInt() != 0)

        override fun newArray(size: Int): Array<MapDownloadListItemFooter?> = arrayOfNulls(size)
    }

    companion object {

        /** Creator that generates instances of MapDownloadListItemFooter from a Parcel */
        @JvmField val CREATOR = FooterCreator()
    }
}
