/*
 * Caches an add row's add icon, label icon and title views, found by id once per holder; the
 * adapter attaches the click listener to the add icon.
 */
package controlsmenu.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView

internal class AddViewHolder(rowView: View) :
    RecyclerView.ViewHolder(rowView) {
    val addIcon: ImageView = rowView.findViewById(IdRes.add_selected_icon)
    val labelIcon: ImageView = rowView.findViewById(IdRes.label_icon)
    val titleText: StyledTextView = rowView.findViewById(IdRes.title_text)
}
