package ui.messages.presets

import android.os.Parcel
import android.os.Parcelable
import devices.ParcelableUnitId
import kotlinx.parcelize.Parcelize
import ui.messages.models.AddressModel

/**
 * This UI model represents a preset message
 * populated with any underlying [AddressModel]s it may be associated with.
 */
@Parcelize
data class PresetMessageUiModel(
    val messageId: Int,
    val recipients: List<AddressModel>,
    val message: String?,
    val deviceUnitId: ParcelableUnitId
) : PresetListItem(), Parcelable {
    /**
     * Compares only the recipients and the message with [other].
     *
     * If both match, return 0, otherwise
     * return a bitmask relating to which properties differ:
     * 1 for the recipients, 2 for the message.
     */
    fun diffFields(other: PresetMessageUiModel): Int {
        // messageId and deviceUnitId are ignored, and recipients are compared element by element
        // in order. For example, differing recipients with the same message give 1, and both
        // differing give 3.
        var i = 0

        if (recipients != other.recipients) {
            i = i or 1
        }

        if (message != other.message) {
            i = i or 2
        }

        return i
    }

    companion object
}
