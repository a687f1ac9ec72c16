/*
 * Builds one option row of a multi-selection setting and keeps it in step with the view model. The
 * primary constructor inflates the selection layout and binds its children. The fragment
 * constructor sets the label icon once. It then observes the composition LiveData and redraws
 * surfacing, title, subtitle and the selection mark on every change. A row whose title resolves to
 * empty is logged and hidden.
 */
package com.garmin.realtimesettings.app.baseviews.multiselectionitem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.setRtsIcon
import com.garmin.realtimesettings.app.util.setRtsText
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * Multi selection view class.
 * Displays multi selection label and single selection option
 */
class MultiSelectionItemView constructor(
    ctx: Context,
    attributeSet: AttributeSet? = null
) : BaseUIComponent(ctx, attributeSet) {

    private val rowContainerView: ConstraintLayout
    private val selectedTitleTextView: StyledTextView
    private val selectedSubTitleTextView: StyledTextView
    private val selectedOptionImageView: ImageView
    private val iconImageView: AppCompatImageView

    init {
        View.inflate(ctx, R.layout.rts_selection_item_view, this)
        rowContainerView = findViewById(R.id.row_container_view)
        selectedTitleTextView = findViewById(R.id.selected_title_text_view)
        selectedSubTitleTextView = findViewById(R.id.selected_subtitle_text_view)
        selectedOptionImageView = findViewById(R.id.selected_option_image_view)
        iconImageView = findViewById(R.id.label_icon)
    }

    /**
     * Delegates to the primary constructor first, so the init block has already inflated the
     * layout and bound the fields before this body uses them.
     */
    constructor(
        fragment: Fragment,
        transform: MultiSelectionItemTransform,
        settingsViewModel: SettingsViewModel,
        viewAttrs: Map<String, Any?>
    ) : this(fragment.requireContext()) {

        // The icon is set once here, not in the observer, so later composition changes do not
        // refresh it.
        iconImageView.setRtsIcon(
            transform.getIconInfo(settingsViewModel, viewAttrs),
            WelnoNixInitializer.rtsCoroutineScope
        )
        // The observer is bound to the view lifecycle owner, so updates stop once the fragment's
        // view is destroyed.
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            setViewSurfacing(settingsViewModel, viewAttrs)
            selectedTitleTextView.text = transform.getDisplayFromDataModel(settingsViewModel, viewAttrs).apply {
                if (this.isEmpty()) {
                    logger.eProd("Did not find the translation for Row ID: " + viewAttrs[ViewKeys.ROW_ID.key])
                    // An empty title means no translation was found, so the whole row is removed
                    // from layout rather than shown blank.
                    rowContainerView.visibility = View.GONE
                } else {
                    rowContainerView.visibility = View.VISIBLE
                }
            }
            selectedSubTitleTextView.setRtsText(transform.getSubText(settingsViewModel, viewAttrs))
            // The check mark shows only when this row's index is among the selected ones.
            selectedOptionImageView.visibility =
                if (transform.isSelected(settingsViewModel, viewAttrs)) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private val logger: LogUtil = LogUtil("MultiSelectionItemView")
    }
}
