/*
 * Wraps one inflated TextView chip that shows a single smart reply.
 */
package ui.messages.presets

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class SmartReplyViewHolder(textView: TextView) : RecyclerView.ViewHolder(textView) {

    val chip: TextView = textView
}
