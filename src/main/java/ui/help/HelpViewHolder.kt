/*
 * Wraps inflated view bindings for a help RecyclerView in two holder kinds: a list entry exposing
 * icon, title, subtitle and body text views, and a page-level button.
 */
package ui.help

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.databinding.HelpListItemBinding
import com.garmin.android.apps.explore.databinding.HelpPageButtonLayoutBinding

/**
 * Sealed, so a when over holder type in an adapter needs only these two cases.
 */
sealed class HelpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    class ListItemViewHolder(binding: HelpListItemBinding) : HelpViewHolder(binding.root) {
        val icon: AppCompatImageView = binding.helpItemIcon
        val title: TextView = binding.helpItemTitle
        val subtitle: TextView = binding.helpItemSubtitle
        val text: TextView = binding.helpItemText
    }

    class PageButtonViewHolder(binding: HelpPageButtonLayoutBinding) : HelpViewHolder(binding.root) {
        val button: Button = binding.button
    }
}
