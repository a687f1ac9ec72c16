/*
 * Shows one centered icon row and keeps it in step with the settings model. The context-only
 * constructor inflates the row layout and finds its image view. The full constructor then observes
 * the model's composition data for the fragment's view lifecycle and reapplies surfacing and the
 * transform's icon on each emission.
 */
package com.garmin.realtimesettings.app.baseviews.custom

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.setRtsIcon
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class CenterImageView : BaseUIComponent {

    private val centerImageView: AppCompatImageView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.rts_center_image_row, this)
        centerImageView = findViewById(R.id.center_image_view)
    }

    constructor(
        fragment: Fragment,
        transform: Transform,
        settingsViewModel: SettingsViewModel,
        viewAttrs: Map<String, Any?>
    ) : this(fragment.requireContext()) {
        // Observing with viewLifecycleOwner ends updates once the fragment's view is destroyed, so
        // the observer does not outlive the row.
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            setViewSurfacing(settingsViewModel, viewAttrs)
            centerImageView.setRtsIcon(
                transform.getIconInfo(settingsViewModel, viewAttrs),
                WelnoNixInitializer.rtsCoroutineScope,
                8
            )
        }
    }
}
