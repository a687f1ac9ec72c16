/*
 * Binds a switch row to a setting. updateChecked syncs the switch from the transform's display
 * value at construction and again on each composition change. A tap anywhere on the row writes the
 * inverse of the current checked state through the transform.
 */
package app.selection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

/**
 * Row with a title and a switch bound to a setting.
 *
 * - The switch is checked when the setting's display value parses as `true`.
 * - Tapping the row writes the inverted checked state to the data model.
 */

class SwitchView(ctx: Context, set: AttributeSet? = null): BaseSettingView(ctx, set) {

    private val log = SettingsLogger("SwitchView", LoggingGroup.SWITCH.tag)
    private val titleView: StyledTextView
    val switchView: SwitchCompat

    init {
        View.inflate(getContext(), R.layout.view_switch, this)
        titleView = findViewById(R.id.switchViewTitleText)
        switchView = findViewById(R.id.switch_view)
    }

    constructor(
        fragment: Fragment,
        transform: SettingsTransform,
        settingsViewModel: SettingsViewModel2,
        viewAttrs: Map<String, Any>
    ) : this(fragment.requireContext(), null) {
        // Runs before any emission so the switch starts out matching the stored value.
        updateChecked(transform, settingsViewModel, viewAttrs)

        titleView.text = transform.getTitle(settingsViewModel, viewAttrs)

        setOnClickListener {
            // The switch is not toggled here; it changes only when updateChecked later reads the
            // new display value.
            transform.setValueInDataModel(settingsViewModel, viewAttrs, !switchView.isChecked)
        }

        settingsViewModel.getCompositionLiveData().observe(fragment.viewLifecycleOwner, {
            refresh(settingsViewModel, viewAttrs)
            updateChecked(transform, settingsViewModel, viewAttrs)
        })
    }


    private fun updateChecked(transform: SettingsTransform, settingsViewModel: SettingsViewModel2, viewAttrs: Map<String, Any>) {
        val value = transform.getDisplayValue(settingsViewModel, viewAttrs)

        // toBoolean gives true only for "true", ignoring case; values such as "1", "yes" or empty
        // leave the switch unchecked.
        val isChecked = value.toBoolean()
        // isChecked is assigned only when it differs from the parsed value; equal values are just
        // logged.
        if (switchView.isChecked != isChecked) {
            log.info("updateChecked: Checked status is different, setting isChecked")
            switchView.isChecked = isChecked
        } else {
            log.info("updateChecked: Checked status is same, ignoring")
        }
    }
}
