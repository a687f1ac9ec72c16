package ui.account.creation.region

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * Sealed, so the set of holders is closed; each one must supply its title view.
 */
internal sealed class RegionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun getTitleView(): TextView
}
