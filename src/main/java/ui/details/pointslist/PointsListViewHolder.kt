/*
 * Wraps one inflated points list row and takes its container, icon and two text views from the
 * view binding once, so later binding code can reach them without looking views up again.
 */
package ui.details.pointslist

import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.databinding.PointsListItemBinding

public class PointsListViewHolder(rootView: PointsListItemBinding) : RecyclerView.ViewHolder(rootView.root) {
  public val container: ViewGroup

  public val pointIcon: AppCompatImageView

  public val pointNameText: TextView

  public val pointCoordinateText: TextView

  init {
    // The binding's button view is exposed here only as a ViewGroup.
    container = rootView.button
    pointIcon = rootView.pointIcon
    pointNameText = rootView.pointNameTextView
    pointCoordinateText = rootView.pointCoordinateTextView
  }
}
