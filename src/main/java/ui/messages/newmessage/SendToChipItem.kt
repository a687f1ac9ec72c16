/*
 * Parcelable chip type with no fields, so every instance carries no data.
 */
package ui.messages.newmessage

import kotlinx.parcelize.Parcelize

@Parcelize
class SendToChipItem : ChipItem
