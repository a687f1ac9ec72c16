package ui.messages.newmessage

import androidx.recyclerview.widget.RecyclerView
import viewbinding.LayoutBinding

/**
 * Common parent so one adapter can hold both entry and send-to rows.
 */
abstract class BaseContactViewHolder(val binding: LayoutBinding) : RecyclerView.ViewHolder(binding.root)
