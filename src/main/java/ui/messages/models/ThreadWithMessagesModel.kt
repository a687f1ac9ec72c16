package ui.messages.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A parcelable thread together with its messages and addresses.
 */
@Parcelize
data class ThreadWithMessagesModel(
    val thread: ThreadItemModel,
    val messages: List<MessageItemModel>,
    val addresses: List<AddressModel>?
) : Parcelable
