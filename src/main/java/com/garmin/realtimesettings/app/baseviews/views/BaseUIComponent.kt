package com.garmin.realtimesettings.app.baseviews.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmin.proto.generated.GDIWelnoNixProto
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * The base of the settings SDK's row views: each inflates its layout into itself and shows or
 * hides itself as its row's state says.
 */
open class BaseUIComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    /**
     * A state that the row's transform gives (View.VISIBLE or View.GONE) decides; without one the
     * row shows when the composition's view state for it is VISIBLE and is gone otherwise.
     */
    fun setViewSurfacing(settingsViewModel: SettingsViewModel, viewAttrs: Map<String, *>, transform: Transform? = null) {
        @Suppress("UNCHECKED_CAST")
        val transformState = transform?.getViewState(viewAttrs as Map<String, Any>)
        visibility = transformState
            ?: if (settingsViewModel.isVisible(viewAttrs) == GDIWelnoNixProto.RowValue.ViewState.VISIBLE.name) VISIBLE else GONE
    }
}
