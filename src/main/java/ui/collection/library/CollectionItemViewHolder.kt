/*
 * Holds direct references to every view of one collection row, taken once from the binding so
 * binding code need not look them up again. The per-type counts and the courses icon come from the
 * nested numObjectsLayout binding. The selection controls include a radio button, and there is a
 * large image view.
 */
package ui.collection.library

import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.garmin.android.apps.explore.databinding.CollectionListItemBinding

class CollectionItemViewHolder(view: CollectionListItemBinding) : CollectionViewHolder(view.root) {
	val collectionNameView: TextView = view.collectionName
	val numWaypointsView: TextView = view.numObjectsLayout.numWaypoints
	val numTracksView: TextView = view.numObjectsLayout.numTracks
	val numRoutesView: TextView = view.numObjectsLayout.numRoutes
	val numCoursesView: TextView = view.numObjectsLayout.numCourses
	val coursesIconView: AppCompatImageView = view.numObjectsLayout.coursesIcon
	val numActivitiesView: TextView = view.numObjectsLayout.numActivities
	val buttonLayout: ConstraintLayout = view.button
	/**
	 * These private views have no accessor, so nothing outside this class can reach them through
	 * the holder.
	 */
	private val editButtonsGroup: LinearLayout = view.editButtonsGroup
	private val deleteButton: Button = view.deleteButton
	private val renameButton: Button = view.renameButton
	val radioButton: RadioButton = view.radio
	private val checkBox: CheckBox = view.checkbox
	private val syncedWithListView: TextView = view.syncedWithList
	val collectionLargeImage: AppCompatImageView = view.collectionLargeImage
}
