/*
 * Builds a text row whose text and visibility are both set inside the composition observer, so
 * nothing is set until the view model's composition LiveData delivers a value.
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
 * Row of plain text: the setting's text with its display arguments.
 */
class TextRowView(ctx: Context, set: AttributeSet? = null) : BaseSettingView(ctx, set) {

    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel2,
        transform: SettingsTransform,
        viewAttrs: Map<String, Any>
    ) : this(fragment.requireContext(), null) {
        settingsViewModel.getCompositionLiveData().observe(fragment.viewLifecycleOwner) {
            refresh(settingsViewModel, viewAttrs)
            // The text comes from getSubtitle, not getTitle, and is rewritten on every composition
            // change.
            textView.text = transform.getSubtitle(settingsViewModel, viewAttrs)
        }
    }

    private val textView: StyledTextView

    init {
        inflate(context, R.layout.view_text_row, this)
        textView = findViewById(R.id.text_row_text_view)
    }
}
