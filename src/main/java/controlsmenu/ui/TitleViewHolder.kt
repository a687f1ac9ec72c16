/*
 * Caches a title row's text view; the adapter fills it from the item's display string, and title
 * rows can't be dragged.
 */
package controlsmenu.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView

internal class TitleViewHolder(rowView: View) :
    RecyclerView.ViewHolder(rowView) {
    val titleText: StyledTextView = rowView.findViewById(IdRes.title_text)
}
