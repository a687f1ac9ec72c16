/*
 * Shows a device's collections as a list of single-choice rows framed by note rows, and reports
 * taps as a stream of events. updateItems builds the whole row list from the collection models,
 * the checked collection's UUID and the courses flag, then hands it to the ListAdapter diff.
 * setDevice supplies the device whose name and capability feed the note rows. getItemViewType maps
 * each row model to a view type, onCreateViewHolder inflates a matching layout, and
 * onBindViewHolder fills it from the current device and hasCourses state. Row taps go into
 * clickSubject and come out through clicks.
 */
package ui.devices.activecollection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CollectionListHeaderBinding
import com.garmin.android.apps.explore.databinding.CollectionListItemBinding
import com.garmin.android.apps.explore.databinding.DeviceInfoLargeCollectionWarningBinding
import com.garmin.android.apps.explore.databinding.DeviceInfoTextBinding

import io.reactivex.subjects.PublishSubject

import java.util.UUID

import ui.collection.library.CollectionHeaderViewHolder
import ui.collection.library.CollectionItemViewHolder
import ui.devices.CollectionItemModel
import ui.devices.DeviceInfoTextViewHolder
import ui.devices.DeviceListItemModel
import ui.devices.activecollection.ActiveCollectionListModel.Collection
import ui.devices.activecollection.ActiveCollectionListModel.CollectionHeader
import ui.devices.activecollection.ActiveCollectionListModel.FitnessCoursesNote
import ui.devices.activecollection.ActiveCollectionListModel.LargeCollectionWarning
import ui.devices.activecollection.ActiveCollectionListModel.PrimaryCollectionNote
import ui.setVisibleOrElse

internal class ActiveCollectionListAdapter : ListAdapter<ActiveCollectionListModel, RecyclerView.ViewHolder>(CollectionDiffCallback()) {

    /**
     * Null until setDevice is called; while it is null the note rows show empty text and
     * updateItems adds no courses note.
     */
    private var device: DeviceListItemModel? = null

    private val clickSubject: PublishSubject<ListEvent> = PublishSubject.create()

    /**
     * Read-only view of clickSubject, so subscribers can observe events but cannot push them.
     */
    val clicks = clickSubject.hide()

    /**
     * Controls the course count and icon on every collection row and picks the courses-note
     * wording; it is stored so updateItems can tell when it changes.
     */
    private var hasCourses = false

    internal sealed class ListEvent {
        data class CollectionClicked(
            val uuid: UUID,
            /** Checked state of the radio button at the time of the click. */
            val isChecked: Boolean
        ) : ListEvent()

        object AddCollectionClicked : ListEvent()
    }

    /**
     * The when is exhaustive over the sealed row model, so a new subclass needs a view type here
     * and a layout in onCreateViewHolder.
     */
    override fun getItemViewType(adapterPosition: Int): Int {
        val item = getItem(adapterPosition)
        return when (item) {
            is Collection -> {
                ITEM
            }
            PrimaryCollectionNote -> {
                PRIMARY_COLLECTION_NOTE
            }
            LargeCollectionWarning -> {
                LARGE_COLLECTION_NOTE
            }
            FitnessCoursesNote -> {
                COURSES_NOTE
            }
            CollectionHeader -> COLLECTION_HEADER
        }
    }

    /**
     * @param checkedCollectionId if null, no collections are checked.
     */
    fun updateItems(checkedCollectionId: UUID?, listItems: List<CollectionItemModel>, hasCourses: Boolean) {
        val coursesChanged = this.hasCourses != hasCourses
        this.hasCourses = hasCourses

        // Each row is marked active exactly when its UUID equals checkedCollectionId.
        val items = listItems.mapTo(ArrayList(listItems.size)) {
            Collection(it, it.collectionUUID == checkedCollectionId)
        }
        // The warning row is added once if any collection is large, and always sits after the
        // primary note.
        val largeCollectionWarning = if (listItems.any { it.isLargeCollection() }) {
            listOf(PrimaryCollectionNote, LargeCollectionWarning)
        } else {
            listOf(PrimaryCollectionNote)
        }

        val coursesNote = if (device?.hasConnectDevices == true) listOf(FitnessCoursesNote) else listOf()
        // Row order is notes, header, collections, then the optional courses note; for example,
        // two collections with one large, and a device with hasConnectDevices, give six rows:
        // primary note, large warning, header, both collections, courses note.
        val listData = largeCollectionWarning + listOf(CollectionHeader) + items + coursesNote
        submitList(listData)
        // Equal items are not rebound by the diff, so rows that depend on hasCourses are rebound here.
        if (coursesChanged) {
            notifyDataSetChanged()
        }
    }

    /**
     * Only collection rows and the two text notes are bound here; the header and the
     * large-collection warning carry no per-position data, and the header's button listener is
     * attached once when it is created.
     */
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ITEM -> {
                holder as CollectionItemViewHolder
                val item = getItem(position) as Collection
                val collection = item.model
                val checked = item.isActive

                // Holders are recycled, so every piece of view state is set on each bind rather
                // than left over from a previous collection.
                holder.radioButton.visibility = View.VISIBLE
                holder.radioButton.isChecked = checked

                holder.collectionNameView.text = collection.collectionName
                // The listener captures this row's model, so it is reassigned on each bind;
                // otherwise a recycled row would report the collection it showed before.
                holder.buttonLayout.setOnClickListener { v -> emitCollectionClick(collection, holder, v) }

                holder.numCoursesView.setVisibleOrElse(hasCourses)
                holder.coursesIconView.setVisibleOrElse(hasCourses)

                holder.numWaypointsView.text = collection.numWaypoints.toString()
                holder.numTracksView.text = collection.numTracks.toString()
                holder.numRoutesView.text = collection.numRoutes.toString()
                holder.numCoursesView.text = collection.numCourses.toString()
                holder.numActivitiesView.text = collection.numActivities.toString()

                // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or
                // not the collection is large.
                if (collection.isLargeCollection()) {
                    holder.collectionLargeImage.visibility = View.VISIBLE
                } else {
                    holder.collectionLargeImage.visibility = View.INVISIBLE
                }
            }
            PRIMARY_COLLECTION_NOTE -> {
                holder as DeviceInfoTextViewHolder
                val deviceName = device?.deviceName
                // Without a device name the text is set to empty, which clears any text left by a
                // recycled holder.
                holder.deviceInfoText.text = deviceName?.let {
                    holder.deviceInfoText.context.getString(R.string.message_primary_collection_description, it)
                } ?: ""
            }
            COURSES_NOTE -> {
                holder as DeviceInfoTextViewHolder
                // The wording depends on hasCourses, so this row is refreshed by the
                // notifyDataSetChanged in updateItems when that flag flips.
                val coursesMessage = if (hasCourses) {
                    R.string.message_add_from_fitness_device_with_courses_description_alpha
                } else {
                    R.string.message_add_from_fitness_device_description_alpha
                }
                val deviceName = device?.deviceName
                holder.deviceInfoText.text = deviceName?.let {
                    holder.deviceInfoText.context.getString(coursesMessage, it)
                } ?: ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            ITEM -> {
                val binding = CollectionListItemBinding.inflate(layoutInflater, parent, false)
                CollectionItemViewHolder(binding)
            }
            COLLECTION_HEADER -> {
                val binding = CollectionListHeaderBinding.inflate(layoutInflater, parent, false)
                CollectionHeaderViewHolder(binding).apply {
                    // Set once per holder because the event carries no row data.
                    newCollectionButton.setOnClickListener(::emitAddCollectionClick)
                }
            }
            LARGE_COLLECTION_NOTE -> {
                val binding = DeviceInfoLargeCollectionWarningBinding.inflate(layoutInflater, parent, false)
                DeviceInfoTextViewHolder(binding)
            }
            // Both notes share one plain-text layout and differ only in the text bound later.
            PRIMARY_COLLECTION_NOTE, COURSES_NOTE -> {
                val binding = DeviceInfoTextBinding.inflate(layoutInflater, parent, false)
                DeviceInfoTextViewHolder(binding)
            }

            else -> {
                val binding = CollectionListItemBinding.inflate(layoutInflater, parent, false)
                CollectionItemViewHolder(binding)
            }
        }
    }

    /**
     * Rebinds every row so the note text picks up the new device name; the courses-note row itself
     * is only added or removed on the next updateItems.
     */
    internal fun setDevice(device: DeviceListItemModel?) {
        this.device = device
        notifyDataSetChanged()
    }

    /**
     * Sends the collection's UUID together with the radio button's checked state as read at the
     * moment of the tap; the subscriber decides what the tap means.
     */
    private fun emitCollectionClick(collection: CollectionItemModel, holder: RecyclerView.ViewHolder, v: View) {
        clickSubject.onNext(
            ListEvent.CollectionClicked(
                collection.collectionUUID,
                (holder as CollectionItemViewHolder).radioButton.isChecked
            )
        )
    }

    private fun emitAddCollectionClick(v: View) {
        clickSubject.onNext(ListEvent.AddCollectionClicked)
    }

    private class CollectionDiffCallback : DiffUtil.ItemCallback<ActiveCollectionListModel>() {

        /**
         * Collection rows count as the same item when their UUIDs match, even if isActive or the
         * counts changed, so a selection change shows as an in-place update; the note and header
         * singletons match only themselves.
         */
        override fun areItemsTheSame(
            oldItem: ActiveCollectionListModel,
            newItem: ActiveCollectionListModel
        ): Boolean {
            return when {
                oldItem is Collection && newItem is Collection &&
                    oldItem.model.collectionUUID == newItem.model.collectionUUID -> true
                oldItem == newItem -> true
                else -> false
            }
        }

        /**
         * Data-class equality compares both the model and isActive, so toggling the check rebinds
         * the row.
         */
        override fun areContentsTheSame(
            oldItem: ActiveCollectionListModel,
            newItem: ActiveCollectionListModel
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * View type ids; each value must stay distinct and match the branches in getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        private const val ITEM = 0
        private const val PRIMARY_COLLECTION_NOTE = 1
        private const val LARGE_COLLECTION_NOTE = 2
        private const val COURSES_NOTE = 3
        private const val COLLECTION_HEADER = 4
    }
}
