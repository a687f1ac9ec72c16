/*
 * Caches a control row's container, delete icon, label icon and title, found by id once per
 * holder. The adapter dims the container while the row is dragged and attaches the delete icon's
 * click listener.
 */
package controlsmenu.ui

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView

internal class ControlViewHolder(rowView: View) :
    RecyclerView.ViewHolder(rowView) {
    val itemContainer: ConstraintLayout = rowView.findViewById(IdRes.item_view)
    val deleteIcon: ImageView = rowView.findViewById(IdRes.delete_selected_icon)
    val labelIcon: ImageView = rowView.findViewById(IdRes.label_icon)
    val titleText: StyledTextView = rowView.findViewById(IdRes.title_text)
}
