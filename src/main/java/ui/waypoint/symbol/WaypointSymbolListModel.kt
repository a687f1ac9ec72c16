/*
 * Holds the recent-symbol list and writes it to a Parcel as a count followed by each Symbol's
 * name, so the activity can save and restore it; CREATOR reads the same layout back. For example,
 * two symbols are written as 2 and then two names.
 */
package ui.waypoint.symbol

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.assets.Symbol

data class WaypointSymbolListModel(
    val recentSymbols: List<Symbol>,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // Write the list size and elements.
            writeInt(recentSymbols.size)
            recentSymbols.forEach {
                writeString(it.name)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<WaypointSymbolListModel> {

        override fun createFromParcel(parcel: Parcel): WaypointSymbolListModel {
            val size = parcel.readInt()
            val symbols = ArrayList<Symbol>(size)
            for (i in 0 until size) {
                // valueOf throws for a name that matches no Symbol constant, so restoring such a
                // parcel fails instead of skipping the entry.
                symbols.add(Symbol.valueOf(parcel.readString()))
            }
            return WaypointSymbolListModel(symbols)
        }

        override fun newArray(size: Int) = arrayOfNulls<WaypointSymbolListModel>(size)
    }
}
