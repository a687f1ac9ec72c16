/*
 * Tells list diffing whether two chooser items match, using ChooserItem equality for both identity
 * and contents. Any item that stops being equal is therefore treated as a removal plus an
 * insertion.
 */
package injection

import androidx.recyclerview.widget.DiffUtil

internal class ChooserDiffCallback : DiffUtil.ItemCallback<ChooserItem>() {
    override fun areContentsTheSame(
        oldItem: ChooserItem,
        newItem: ChooserItem
    ): Boolean = contentsMatch(oldItem, newItem)

    override fun areItemsTheSame(
        oldItem: ChooserItem,
        newItem: ChooserItem
    ): Boolean = itemsMatch(oldItem, newItem)

    private fun contentsMatch(oldItem: ChooserItem, newItem: ChooserItem): Boolean {
        return oldItem == newItem
    }

    private fun itemsMatch(oldItem: ChooserItem, newItem: ChooserItem): Boolean {
        return oldItem == newItem
    }
}
