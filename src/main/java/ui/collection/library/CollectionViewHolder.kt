package ui.collection.library

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Shared base class for view holder classes to support the different types of items in the adapter.
 */
abstract class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view)
