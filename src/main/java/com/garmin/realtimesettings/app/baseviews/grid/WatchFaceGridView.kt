/*
 * Shows a watch face grid option set as a three-column vertical grid and keeps its selection in
 * step with device settings. The primary constructor's init block inflates the layout and sets the
 * layout manager first, so gridView is ready when the secondary constructor attaches the adapter.
 * That constructor builds the adapter from the view model's options and submits the items. It then
 * observes composition changes and pushes fresh selection state into the adapter.
 */
package com.garmin.realtimesettings.app.baseviews.grid

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class WatchFaceGridView constructor(
	ctx: Context,
	attributeSet: AttributeSet? = null
) : BaseUIComponent(ctx, attributeSet) {

	/**
	 * Builds the grid from the options in [viewAttrs] and refreshes the selection when the composition changes.
	 */
	constructor(
		fragment: Fragment,
		nestedScrollView: NestedScrollView,
		settingsViewModel: SettingsViewModel,
		viewAttrs: Map<String, Any?>
	) : this(fragment.requireContext()) {
		settingsViewModel.getWatchFaceGridOptions(viewAttrs)?.run {
			val watchFaceGridAdapter =
				WatchFaceGridAdapter(
					fragment.lifecycleScope,
					rowId,
					iconSet,
					frameImageName,
					nestedScrollView,
					settingsViewModel
				)
			gridView.adapter = watchFaceGridAdapter
			setViewSurfacing(settingsViewModel, viewAttrs)
			watchFaceGridAdapter.submitList(watchFaceGridItems)
			settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
				settingsViewModel.getWatchFaceGridSettings(viewAttrs)?.run {
					// An empty settings list leaves the adapter's current selection untouched
					// instead of clearing it.
					if(watchFaceGridItemSettings.isNotEmpty()) {
						watchFaceGridAdapter.updateRows(watchFaceGridItemSettings)
					}
				}
			}
		}
	}

	private val gridView: RecyclerView

	init {
		View.inflate(context, R.layout.rts_watch_face_grid_view, this)
		gridView = findViewById(R.id.watch_face_grid)
		// With three columns, seven items fill two full rows plus one cell in a third.
		gridView.layoutManager = GridLayoutManager(ctx, 3, RecyclerView.VERTICAL, false)
	}
}
