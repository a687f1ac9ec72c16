/*
 * Sizes a blank spacer row. After the init block has inflated the layout, the fragment constructor
 * reads a pixel height from the view model and writes it into the row's constraints.
 */
package app.selection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import app.settings.viewmodel.SettingsViewModel2
import com.garmin.androiddynamicsettings.app.R

/**
 * Spacer row whose height is taken from the view model for the view attributes.
 */

class SpacerRowView(ctx: Context, set: AttributeSet? = null) : BaseSettingView(ctx, set) {
    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel2,
        viewAttrs: Map<String, Any>
    ) : this(
        fragment.requireContext(),
        null
    ) {
        // Read once; later composition changes only call refresh and keep this height.
        val rowHeight = settingsViewModel.getHeightPixels(viewAttrs)
        val constraintSet = ConstraintSet()
        // Cloning the current constraints first means applying the set changes only the spacer's
        // height and keeps every other constraint.
        constraintSet.clone(rowContainer)
        constraintSet.constrainHeight(R.id.spacer_view, rowHeight)
        constraintSet.applyTo(rowContainer)

        settingsViewModel.getCompositionLiveData().observe(fragment.viewLifecycleOwner, {
            refresh(settingsViewModel, viewAttrs)
        })
    }

    private val rowContainer: ConstraintLayout
    private val spacerView: View

    init {
        inflate(getContext(), R.layout.view_spacer_row, this)
        rowContainer = findViewById(R.id.row_container_view)
        spacerView = findViewById(R.id.spacer_view)
    }
}
