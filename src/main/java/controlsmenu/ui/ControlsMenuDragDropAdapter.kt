/*
 * Shows the view model's controls list as control, add and title rows, choosing each row's kind
 * from the item's index. Drag events arrive from DragDropCallback in order: onRowSelected records
 * where the drag began, each onRowMoved step reorders the local list and records the last accepted
 * target, and onRowClear commits the whole move to the view model once. A step onto a position at
 * or past getAvailableCount() is refused: the move so far is committed, the list is reloaded and
 * the final commit is skipped. Delete and add clicks go straight to the view model by adapter
 * position.
 */
package controlsmenu.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.model.ControlsData
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.viewmodel.ControlsMenuViewModel
import java.util.ArrayList
import java.util.Collections

internal class ControlsMenuDragDropAdapter(
    private val viewModel: ControlsMenuViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DragDropCallback.DragDropHelperAdapter {
    /**
     * Read once from the LiveData at construction, or empty when it has no value; this class never
     * reassigns it.
     */
    private var items: ArrayList<ControlsData> = viewModel.getControlsMutableLiveData().value ?: ArrayList()
    private val logger: SettingsLogger = SettingsLogger("ControlsMenuDragDropAdapter")

    /**
     * Start and last accepted target of the current drag; both are reset to 0 when the drag ends.
     */
    private var fromPosition = 0
    private var toPosition = 0
    /**
     * Set by a refused step so that onRowClear does not commit a second time.
     */
    private var dropInvalid = false

    override fun onRowSelected(myViewHolder: ControlViewHolder) {
        dropInvalid = false
        fromPosition = myViewHolder.adapterPosition
        // The target starts equal to the start, so releasing without moving commits a move to the
        // same position.
        toPosition = fromPosition
        myViewHolder.itemContainer.alpha = 0.5f
    }

    override fun onRowClear(myViewHolder: ControlViewHolder) {
        myViewHolder.itemContainer.alpha = 1f
        if (!dropInvalid) {
            if (toPosition >= viewModel.getAvailableCount()) {
                viewModel.refreshControls()
            } else {
                viewModel.moveControl(fromPosition, toPosition)
            }
        }

        toPosition = 0
        fromPosition = 0
    }

    /**
     * Adjacent swaps shift the rows in between by one: a move from 1 to 4 swaps (1,2), (2,3) and
     * (3,4), leaving the dragged item at 4 and the old items 2 to 4 at 1 to 3.
     */
    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        if (toPosition < viewModel.getAvailableCount()) {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(items, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(items, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            // fromPosition keeps its value from onRowSelected; only the latest target changes on
            // each step.
            this.toPosition = toPosition
        } else {
            logger.error("Not a valid position to drop")
            // Uses the fields, not the parameters, committing from the drag's start to the last
            // accepted target.
            viewModel.moveControl(this.fromPosition, this.toPosition)
            viewModel.refreshControls()
            dropInvalid = true
        }
    }

    override fun getItemCount(): Int {
        // Logs on every call, and RecyclerView calls this often.
        return items.size.apply {
            logger.info("Loading controls menu size $this")
        }
    }

    // View types: 0 is a control row, 1 an add row, anything else a title row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.control_row, parent, false)
                ControlViewHolder(view).apply {
                    this.deleteIcon.setOnClickListener {
                        // Required controls ignore the delete click; bindControlViewHolder only
                        // dims their delete icon.
                        if (items[this.adapterPosition].required != true) {
                            viewModel.removeControlAt(this.adapterPosition)
                        }
                    }
                }
            }
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(LayoutRes.add_row, parent, false)

                AddViewHolder(view).apply {
                    this.addIcon.setOnClickListener {
                        viewModel.enableControl(this.adapterPosition)
                    }
                }
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(LayoutRes.title_row, parent, false)
                TitleViewHolder(view)
            }
        }
    }

    private fun bindControlViewHolder(holder: ControlViewHolder, position: Int) {
        // A null drawable leaves whatever icon a recycled holder last showed.
        items[position].displayDrawable?.let { holder.labelIcon.setImageDrawable(it) }
        val alpha = if (items[position].required == true) 0.5f else 1f
        holder.deleteIcon.alpha = alpha
        holder.titleText.text = items[position].displayString
    }

    private fun bindAddViewHolder(holder: AddViewHolder, position: Int) {
        items[position].displayDrawable?.let { holder.labelIcon.setImageDrawable(it) }
        holder.titleText.text = items[position].displayString
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            0 -> bindControlViewHolder(
                viewHolder as ControlViewHolder,
                position
            )
            1 -> bindAddViewHolder(
                viewHolder as AddViewHolder,
                position
            )
            else -> {
                // The cast holds because onCreateViewHolder picks the holder class from the same
                // view type.
                val titleViewHolder = viewHolder as TitleViewHolder
                titleViewHolder.titleText.text = items[position].displayString
            }
        }
    }

    // Index 9630 marks a title row, 9631 an add row; all others are control rows
    override fun getItemViewType(position: Int): Int {
        when (items[position].index) {
            9630 -> {
                return 2
            }
            9631 -> {
                return 1
            }
        }
        return 0
    }
}
