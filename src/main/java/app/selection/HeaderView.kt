/*
 * Builds a section header row. The title and whether the help action shows are decided once, at
 * construction. Only the row's own visibility is recomputed on each composition change while the
 * fragment's view lifecycle is active.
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
 * Section header with its title; a header with children shows the help action, whose clicks open
 * them.
 */
class HeaderView(ctx: Context, set: AttributeSet? = null) : BaseSettingView(ctx, set) {

    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel2,
        transform: SettingsTransform,
        viewAttrs: Map<String, Any>
    ) : this(fragment.requireContext(), null) {
        headerTextView.text = transform.getTitle(settingsViewModel, viewAttrs)
        // The action shows when getChild finds a child for these attributes, and this check is not
        // repeated on later composition changes.
        headerActionTextView.visibility = if (settingsViewModel.getChild(viewAttrs) != null) VISIBLE else GONE

        settingsViewModel.getCompositionLiveData().observe(fragment.viewLifecycleOwner) {
            refresh(settingsViewModel, viewAttrs)
        }
    }

    private val headerTextView: StyledTextView
    val headerActionTextView: StyledTextView

    init {
        inflate(context, R.layout.view_header, this)
        headerTextView = findViewById(R.id.header_text_view)
        headerActionTextView = findViewById(R.id.help_button)
    }
}
