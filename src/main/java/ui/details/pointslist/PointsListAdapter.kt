/*
 * Shows point rows in a RecyclerView and reports row taps through onClickPoint.
 * PointsListDiffCallback diffs the submitted lists, and its getChangePayload packs each changed
 * field into a bitmask. onBindViewHolder ORs the masks it receives and refreshes only the views
 * they name. A bind with no payloads refreshes all five views.
 */
package ui.details.pointslist

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.PointsListItemBinding
import com.garmin.fit.CoursePoint
import ui.details.pointslist.PointsListAdapter.PointsListDiffCallback.Companion.PAYLOAD_COORDINATE_CHANGE
import ui.details.pointslist.PointsListAdapter.PointsListDiffCallback.Companion.PAYLOAD_ICON_CHANGE
import ui.details.pointslist.PointsListAdapter.PointsListDiffCallback.Companion.PAYLOAD_NAME_CHANGE
import ui.details.pointslist.PointsListAdapter.PointsListDiffCallback.Companion.PAYLOAD_TYPEFACE_CHANGE
import ui.details.pointslist.PointsListAdapter.PointsListDiffCallback.Companion.PAYLOAD_VISIBILITY_CHANGE
import ui.setVisibleOrElse

class PointsListAdapter : ListAdapter<PointsListItemModel, PointsListViewHolder>(
    PointsListDiffCallback()
) {

    /**
     * Starts as a no-op, so taps do nothing until the owner assigns a handler.
     */
    var onClickPoint: (PointsListItemModel) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsListViewHolder {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        return PointsListViewHolder(
            PointsListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).also { holder ->
            holder.container.setOnClickListener {
                // The position is read at click time rather than captured at bind time, because
                // rows can move after a list update. NO_POSITION means the holder is no longer
                // tied to an item, so the tap is dropped.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onClickPoint(getItem(position))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: PointsListViewHolder, position: Int) {
        // A plain bind delegates with an empty payload list, which the payload overload treats as
        // a full refresh.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(
        holder: PointsListViewHolder,
        position: Int,
        rawPayloads: List<Any>
    ) {
        // For example, payloads [1, 8] reduce to 9, which refreshes only the name and coordinate
        // views. filterIsInstance drops any payload that is not an Int.
        val finalPayload = when {
            rawPayloads.isEmpty() -> {
                // If this is a full bind without partial payloads, force
                // update all views.
                PAYLOAD_NAME_CHANGE or
                        PAYLOAD_ICON_CHANGE or
                        PAYLOAD_TYPEFACE_CHANGE or
                        PAYLOAD_COORDINATE_CHANGE or
                        PAYLOAD_VISIBILITY_CHANGE
            }

            else -> {
                // If there are payloads, then take the union of the payloads as it is possible for
                // getChangePayload to return multiple payloads for different changes to the same
                // item.
                // See PointsListDiffCallback.getChangePayload for more details.
                rawPayloads.asSequence().filterIsInstance<Int>().reduce { acc, i -> acc or i }
            }
        }

        with(holder) {
            getItem(position).apply {
                if (finalPayload and PAYLOAD_NAME_CHANGE != 0) {
                    pointNameText.text = pointName
                }
                if (finalPayload and PAYLOAD_COORDINATE_CHANGE != 0) {
                    pointCoordinateText.text = coordinateText
                }
                if (finalPayload and PAYLOAD_ICON_CHANGE != 0) {
                    pointIcon.setImageResource(iconRes)
                }
                if (finalPayload and PAYLOAD_TYPEFACE_CHANGE != 0) {
                    // GENERIC course points show their name in bold, and every other point type
                    // shows it in normal weight.
                    pointNameText.typeface = if (pointType == CoursePoint.GENERIC) {
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
                if (finalPayload and PAYLOAD_VISIBILITY_CHANGE != 0) {
                    // The coordinate text is made visible only when shouldHideCoordinate is false.
                    pointCoordinateText.setVisibleOrElse(!shouldHideCoordinate)
                }
            }
        }
    }

    class PointsListDiffCallback : DiffUtil.ItemCallback<PointsListItemModel>() {
        override fun areItemsTheSame(
            oldItem: PointsListItemModel,
            newItem: PointsListItemModel
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: PointsListItemModel,
            newItem: PointsListItemModel
        ): Boolean {
            return oldItem.pointType == newItem.pointType
        }

        /**
         * For example, if only the name and the coordinate text differ, the result is 0 or 1 or 8
         * = 9. If no compared field differs, the result is 0.
         */
        override fun getChangePayload(
            oldItem: PointsListItemModel,
            newItem: PointsListItemModel
        ): Any? {
            // Returns a bitmask indicating which view fields should be partially updated based on
            // the bit. See onBindViewHolder.
            return 0.or(if (oldItem.pointName != newItem.pointName) PAYLOAD_NAME_CHANGE else 0)
                .or(if (oldItem.iconRes != newItem.iconRes) PAYLOAD_ICON_CHANGE else 0)
                .or(if (oldItem.pointType != newItem.pointType) PAYLOAD_TYPEFACE_CHANGE else 0)
                .or(if (oldItem.coordinateText != newItem.coordinateText) PAYLOAD_COORDINATE_CHANGE else 0)
                .or(if (oldItem.shouldHideCoordinate != newItem.shouldHideCoordinate) PAYLOAD_VISIBILITY_CHANGE else 0)
        }

        /**
         * Each flag occupies its own bit (1, 2, 4, 8, 16), so flags can be ORed together and
         * tested with and independently. A new flag needs the next unused bit and a matching check
         * in onBindViewHolder.
         */
        companion object {
            const val PAYLOAD_NAME_CHANGE = 1
            const val PAYLOAD_ICON_CHANGE = 1 shl 1
            const val PAYLOAD_TYPEFACE_CHANGE = 1 shl 2
            const val PAYLOAD_COORDINATE_CHANGE = 1 shl 3
            const val PAYLOAD_VISIBILITY_CHANGE = 1 shl 4
        }
    }
}
