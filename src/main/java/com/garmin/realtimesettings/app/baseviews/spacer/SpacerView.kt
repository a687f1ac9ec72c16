/*
 * Draws an empty row whose spacer height comes from the view model. The fragment constructor sets
 * that height once: it copies the row's constraints, overrides the spacer's height and applies
 * them back. It then reapplies surfacing on every compositionLiveData emission during the
 * fragment's view lifecycle. The primary constructor keeps the layout's own height.
 */
package com.garmin.realtimesettings.app.baseviews.spacer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * View for Spacer.
 */
class SpacerView(
    ctx: Context,
    attributeSet: AttributeSet? = null
) : BaseUIComponent(ctx, attributeSet) {

    /**
     * Inflation must come before the findViewById fields below, because they run in declaration
     * order.
     */
    init {
        inflate(ctx, R.layout.rts_spacer_view, this)
    }

    private val rowContainerView: ConstraintLayout = findViewById(R.id.row_container_view)
    private val spacerView: View = findViewById(R.id.spacer_view)

    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel,
        viewAttrs: Map<String, Any?>,
        transform: Transform?
    ) : this(
        ctx = fragment.requireContext()
    ) {
        val height = settingsViewModel.getSpacerHeight(viewAttrs, context)
        val constraintSet = ConstraintSet()
        // Cloning keeps the row's existing constraints, so applying the set changes only the
        // spacer height.
        constraintSet.clone(rowContainerView)
        constraintSet.constrainHeight(R.id.spacer_view, height)
        constraintSet.applyTo(rowContainerView)

        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            setViewSurfacing(settingsViewModel, viewAttrs, transform)
        }
    }
}
