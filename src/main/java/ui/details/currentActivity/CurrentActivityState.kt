/*
 * Holds which device and line the current activity screen shows and makes that state Parcelable by
 * hand: writeToParcel writes a presence flag with the unit id, then the type name, then the UUID,
 * and ParcelCreator reads them back in that same order.
 */
package ui.details.currentActivity

import android.os.Parcel
import android.os.Parcelable
import com.garmin.android.apps.explore.R
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.library.datastore.LineType
import devices.ParcelableUnitId
import java.util.UUID

/**
 * Represents the state of the [CurrentActivityFragment].
 *
 * @param deviceUnitId unit id of the device, or null.
 * @param activeLineType the type of the active line.
 * @param currentLineUuid UUID of the current line, or null.
 */
internal data class CurrentActivityState(
    val deviceUnitId: ParcelableUnitId?,
    val activeLineType: ActiveLine.Type,
    val currentLineUuid: UUID? = null
) : Parcelable {
    /**
     * Not written to the parcel; it is recomputed from activeLineType on every construction,
     * including in createFromParcel.
     */
    @Transient
    val labelResId =
        if (activeLineType == ActiveLine.Type.CurrentRecording) R.string.label_current_activity else R.string.label_activity_generic_navigate
    @Transient
    val lineType = if (activeLineType == ActiveLine.Type.CurrentRecording)
        LineType.CURRENT_RECORDING
    else
        LineType.NAVIGATION

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (deviceUnitId == null) {
            // The flag, 0 or 1, tells the reader whether unit id data follows.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            deviceUnitId.writeToParcel(out, flags)
        }

        // Stored by name, so valueOf on read throws if the name is not a constant of
        // ActiveLine.Type.
        out.writeString(activeLineType.name)
        out.writeSerializable(currentLineUuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentActivityState> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CurrentActivityState> {
        override fun createFromParcel(parcel: Parcel): CurrentActivityState {
            return CurrentActivityState(
                if (parcel.readInt() != 0) ParcelableUnitId.CREATOR.createFromParcel(parcel) else null,
                ActiveLine.Type.valueOf(parcel.readString()!!),
                parcel.readSerializable() as UUID?
            )
        }

        override fun newArray(size: Int): Array<CurrentActivityState?> {
            return arrayOfNulls(size)
        }
    }
}
