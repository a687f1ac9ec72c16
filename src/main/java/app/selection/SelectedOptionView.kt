/*
 * Shows an option row with a title, an optional subtitle and a selection image. The init block
 * inflates the layout and binds those views, and the fragment constructor fills them from the
 * transform on every composition LiveData emission.
 */
package app.selection

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView

class SelectedOptionView(ctx: Context, attrs: AttributeSet? = null) : BaseSettingView(ctx, attrs) {

    constructor(
        fragment: Fragment,
        transform: SettingsTransform,
        settingsViewModel: SettingsViewModel2,
        viewAttrs: Map<String, Any>
    ) : this(fragment.requireContext(), null) {

        // Nothing is filled in before this observer runs; each emission re-reads the display
        // value, localized subtitle and selection state.
        settingsViewModel.getCompositionLiveData().observe(fragment.viewLifecycleOwner, {
            refresh(settingsViewModel, viewAttrs)

            titleView.text = transform.getDisplayValue(settingsViewModel, viewAttrs)
            transform.getLocalizedValue(settingsViewModel, viewAttrs)?.let {
                // The subtitle is only ever made visible here, so a later null or empty value
                // leaves the previous text showing.
                if (it.isNotEmpty()) {
                    subtitleView.visibility = VISIBLE
                    subtitleView.text = it
                }
            }
            // The image shows only while the transform reports this option as selected.
            optionImageView.visibility =
                if (transform.isSelected(settingsViewModel, viewAttrs)) VISIBLE
                else GONE
        })
    }

    private val titleView: StyledTextView
    private val subtitleView: StyledTextView
    private val optionImageView: ImageView


    init {
        inflate(
            getContext(),
            R.layout.view_selected_option,
            this
        )
        titleView = findViewById(R.id.selected_title_text_view)
        subtitleView = findViewById(R.id.selected_subtitle_text_view)
        optionImageView = findViewById(R.id.selected_option_image_view)
    }

    interface SelectionListener {
        fun selectionMade()
    }
}
