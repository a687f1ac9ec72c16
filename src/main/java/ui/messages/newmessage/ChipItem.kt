/*
 * Parcelable marker type implemented by EntryChipItem and SendToChipItem.
 */
package ui.messages.newmessage

import android.os.Parcelable

interface ChipItem : Parcelable
