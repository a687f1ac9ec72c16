/*
 * Wraps a message row binding and exposes its single text view for setting the message.
 */
package ui.collection.library

import android.widget.TextView

import com.garmin.android.apps.explore.databinding.CollectionMessageItemBinding

class CollectionMessageViewHolder(view: CollectionMessageItemBinding) : CollectionViewHolder(view.root) {
	val messageView: TextView = view.message
}
