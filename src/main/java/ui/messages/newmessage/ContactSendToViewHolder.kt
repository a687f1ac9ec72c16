/*
 * Holds a send-to row binding and adds nothing to its base holder.
 */
package ui.messages.newmessage

import com.garmin.android.apps.explore.databinding.MessageContactSendToBinding

class ContactSendToViewHolder(binding: MessageContactSendToBinding) : BaseContactViewHolder(binding)
