/*
 * Common base so one adapter can hold contact rows built from any view binding.
 */
package ui.messages.newmessage

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseContactViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
