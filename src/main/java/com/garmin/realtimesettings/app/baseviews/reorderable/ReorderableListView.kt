/*
 * Builds a vertical, drag-reorderable list whose adapter and ItemTouchHelper share one adapter
 * instance, and passes the adapter's action and move callbacks on to an optional external
 * listener. The secondary constructor reads list options from the view model using the view
 * attributes, sets the adapter's action type and items through the transform, then observes
 * composition changes for the fragment's view lifecycle. On each change it re-applies surfacing
 * and item positions. If list options are null, no items are set and no observer is registered;
 * only an error is logged.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemOptions
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableListOptions
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.realtimesettings.app.constants.ReorderActionType
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class ReorderableListView(
    ctx: Context,
    attributeSet: AttributeSet? = null,
) : BaseUIComponent(
    ctx,
    attributeSet,
),
    ReorderableListActionListener {
    /**
     * The adapter reports to this view, so its events pass through the two overrides below before
     * reaching actionListener.
     */
    private val listAdapter = ReorderableListAdapter(actionListener = this)
    /**
     * The move callback wraps the same adapter that the RecyclerView displays, so drags change the
     * rows that are shown.
     */
    private val itemTouchHelper = ItemTouchHelper(ReorderableItemMoveCallback(listAdapter))
    private val recyclerView: RecyclerView
    var actionListener: ReorderableListActionListener? = null

    companion object {
        private val logger = LogUtil("ReorderableListView")
    }

    /**
     * The init block runs before the secondary constructor body, so the RecyclerView is already
     * wired when that body assigns items.
     */
    init {
        inflate(ctx, R.layout.rts_reorderable_list_view, this)
        recyclerView = findViewById(R.id.row_container_view)
        // The adapter gets the same helper instance that is attached to the RecyclerView on the
        // next line.
        listAdapter.itemTouchHelper = itemTouchHelper
        itemTouchHelper.attachToRecyclerView(recyclerView)
        recyclerView.adapter = listAdapter
        recyclerView.layoutManager = LinearLayoutManager(ctx)
        recyclerView.isNestedScrollingEnabled = false
    }

    constructor(
        fragment: Fragment,
        transform: ReorderableListTransform,
        settingsViewModel: SettingsViewModel,
        viewAttrs: Map<String, Any?>,
    ) : this(fragment.requireContext()) {
        // A null result means the list stays empty, and later composition changes are never
        // observed.
        val listOptions = settingsViewModel.getReorderableListOptions(viewAttrs)

        if (listOptions != null) {
            listAdapter.actionType = listOptions.actionType
            listAdapter.items = transform.getListItems(listOptions)
            // Re-apply surfacing and item order whenever the composition changes
            settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
                setViewSurfacing(settingsViewModel, viewAttrs)
                // Item options are looked up again on every emission, but surfacing is applied
                // first, even when the lookup returns null.
                val itemOptions = settingsViewModel.getReorderableItemOptions(viewAttrs)
                if (itemOptions != null) {
                    listAdapter.updateItemPosition(itemOptions)
                } else {
                    logger.eProd("Did not find the reorderable item options for Row ID: ${viewAttrs[ViewKeys.ROW_ID.key]}")
                }
            }
        } else {
            logger.eProd("Invalid reorderable list options for Row ID: ${viewAttrs[ViewKeys.ROW_ID.key]}")
        }
    }

    /**
     * When actionListener is null, the elvis yields Unit, so the event is dropped without error;
     * the listener is read at call time, so it can be set after construction.
     */
    override fun onActionPerformed(
        position: Int,
        actionType: ReorderActionType,
        confirmed: Boolean,
    ) = actionListener?.onActionPerformed(position, actionType, confirmed) ?: Unit

    /**
     * Forwards moves the same way, dropping them when there is no listener.
     */
    override fun onItemPositionChange(
        fromPosition: Int,
        toPosition: Int,
    ) = actionListener?.onItemPositionChange(fromPosition, toPosition) ?: Unit
}
