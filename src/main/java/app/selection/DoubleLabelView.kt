/*
 * Builds a settings row from a fragment, a transform and the row's attributes. The title and the
 * remove text's visibility are set once. The row's visibility and its value text follow the view
 * model's composition LiveData while the fragment's view lifecycle lasts.
 */
package app.selection

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView

/**
 * Row with a setting's title and its value as the transform shows it; a removable row also shows
 * the remove text, whose clicks the remove handler takes.
 */
class DoubleLabelView(ctx: Context, set: AttributeSet? = null) : BaseSettingView(ctx, set) {

    /**
     * Delegating to the primary constructor runs the init block first, so the views are already
     * found when this body sets them.
     */
    constructor(
        fragment: Fragment,
        transform: SettingsTransform,
        settingsViewModel: SettingsViewModel2,
        viewAttrs: Map<String, Any>
    ) : this(fragment.requireContext(), null) {
        titleView.text = transform.getTitle(settingsViewModel, viewAttrs)
        removeTextView.visibility = if (settingsViewModel.isRemovable(viewAttrs)) VISIBLE else GONE

        settingsViewModel.getCompositionLiveData().observe(fragment.viewLifecycleOwner) {
            refresh(settingsViewModel, viewAttrs)
            // The value text is written only here, so it stays empty until the composition
            // LiveData delivers a value.
            valueView.text = transform.getDisplayValue(settingsViewModel, viewAttrs)
        }
    }

    private val titleView: StyledTextView
    private val valueView: StyledTextView
    val removeTextView: StyledTextView

    init {
        inflate(context, R.layout.view_double_label, this)
        titleView = findViewById(R.id.double_label_title_text_view)
        valueView = findViewById(R.id.double_label_value_text_view)
        removeTextView = findViewById(R.id.remove_button)
    }
}
