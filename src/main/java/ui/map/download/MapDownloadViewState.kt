/*
 * Holds the map download screen's display state as an immutable data class and makes it Parcelable
 * by hand. writeToParcel writes each field in declaration order and CREATOR reads them back in the
 * same order. Nullable fields get a 0/1 presence int before their value, booleans travel as ints,
 * enums travel as their names, and the two lists are written as a size followed by each element.
 */
package ui.map.download

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R
import map.MapType

data class MapDownloadViewState(
    @StringRes val title: Int? = null,
    val showSelectButtons: Boolean = true,
    val progressPercent: Int = 0,
    val progressLabel: String = "",
    val showProgressSheet: Boolean? = null,
    val expandProgressSheet: Boolean = false,
    val showLoadingProgress: Boolean = false,
    val showNoMapsAvailable: Boolean = false,
    @StringRes val noMapsLabel: Int = R.string.label_unable_to_find_maps,
    val showSelectMapTypesButton: Boolean = true,
    val listState: MapDownloadListState = MapDownloadListState.SingleTypeView,
    val selectedType: MapType? = null,
    val mapList: List<Parcelable> = emptyList(),
    val progressList: List<Parcelable> = emptyList(),
    val overrideBack: Boolean = false,
    val finishedInitialLoading: Boolean = false,
    val hasDownloadsInProgress: Boolean = false,
    val hasFirstFinishedDownload: Boolean = false,
    val numOfPackagesInProgress: Int = 0,
    val isForAutomaticDownload: Boolean = false
) : Parcelable {

    /**
     * createFromParcel must read exactly the sequence writeToParcel writes; adding, removing or
     * reordering a field on one side alone shifts every later read onto the wrong value.
     */
    companion object CREATOR : Parcelable.Creator<MapDownloadViewState> {
        /**
         * The suppression covers casting the ArrayList of nullable Parcelable to List<Parcelable>;
         * the elements read back are not checked for null.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MapDownloadViewState = MapDownloadViewState(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            MapDownloadListState.valueOf(parcel.readString()!!),
            if (parcel.readInt() != 0) MapType.valueOf(parcel.readString()!!) else null,
            parcel.readInt().let { size ->
                ArrayList<Parcelable?>(size)
                    .apply {
                        // The size read just before sets how many elements follow; for example, a
                        // size of 3 reads three parcelables before moving on to the next list's
                        // size.
                        repeat(times = size) {
                            // The class's own class loader is passed so the element classes can be
                            // resolved while unparcelling.
                            add(parcel.readParcelable<Parcelable>(MapDownloadViewState::class.java.classLoader))
                        }
                    } as List<Parcelable>
            },
            parcel.readInt().let { size ->
                ArrayList<Parcelable?>(size)
                    .apply {
                        repeat(times = size) {
                            add(parcel.readParcelable<Parcelable>(MapDownloadViewState::class.java.classLoader))
                        }
                    } as List<Parcelable>
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<MapDownloadViewState?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null title writes a single 0; otherwise 1 and then the resource id, matching the
        // reader, which reads a second int only after a nonzero one.
        if (title == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(title)
        }
        out.writeInt(if (showSelectButtons) 1 else 0)
        out.writeInt(progressPercent)
        out.writeString(progressLabel)
        // Three states need two ints: null writes 0, false writes 1 then 0, true writes 1 then 1.
        if (showProgressSheet == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (showProgressSheet) 1 else 0)
        }
        out.writeInt(if (expandProgressSheet) 1 else 0)
        out.writeInt(if (showLoadingProgress) 1 else 0)
        out.writeInt(if (showNoMapsAvailable) 1 else 0)
        out.writeInt(noMapsLabel)
        out.writeInt(if (showSelectMapTypesButton) 1 else 0)
        // The reader turns the name back with valueOf, which throws for a name that is not a
        // MapDownloadListState constant.
        out.writeString(listState.name)
        if (selectedType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(selectedType.name)
        }
        // The size goes first so the reader knows how many writeParcelable entries to consume.
        out.writeInt(mapList.size)
        mapList.forEach { p ->
            out.writeParcelable(p, flags)
        }
        out.writeInt(progressList.size)
        progressList.forEach { p ->
            out.writeParcelable(p, flags)
        }
        out.writeInt(if (overrideBack) 1 else 0)
        out.writeInt(if (finishedInitialLoading) 1 else 0)
        out.writeInt(if (hasDownloadsInProgress) 1 else 0)
        out.writeInt(if (hasFirstFinishedDownload) 1 else 0)
        out.writeInt(numOfPackagesInProgress)
        out.writeInt(if (isForAutomaticDownload) 1 else 0)
    }
}
