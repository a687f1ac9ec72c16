/*
 * Builds one row of a selection list with a title, a subtitle, an icon and a mark shown when the
 * option is selected. The primary constructor inflates the layout, looks up the child views and
 * enlarges the image slots when fonts are scaled up. The fragment constructor delegates there
 * first, so every view exists before it loads the icon and starts observing compositionLiveData.
 * From then on the row is re-rendered on each composition change.
 */
package com.garmin.realtimesettings.app.baseviews.selectionitem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.util.RTSAccessibilityUtils
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.setRtsIcon
import com.garmin.realtimesettings.app.util.setRtsText
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class SelectionItemView(ctx: Context, attributeSet: AttributeSet? = null) :
    BaseUIComponent(ctx, attributeSet) {
    private val rowContainerView: ConstraintLayout
    private val selectedTitleTextView: StyledTextView
    private val selectedSubTitleTextView: StyledTextView
    private val selectedOptionImageView: ImageView
    private val iconImageView: AppCompatImageView
    companion object {
        private val logger = LogUtil("SelectionItemView")
    }
    init {
        // The layout must be inflated into this view before the lookups below can find its
        // children.
        View.inflate(ctx, R.layout.rts_selection_item_view, this)


        rowContainerView = findViewById(R.id.row_container_view)
        selectedTitleTextView = findViewById(R.id.selected_title_text_view)
        selectedSubTitleTextView = findViewById(R.id.selected_subtitle_text_view)
        selectedOptionImageView = findViewById(R.id.selected_option_image_view)
        iconImageView = findViewById(R.id.label_icon)

        // With enlarged fonts, both images get the same size, derived from the standard small
        // image size with a 1.5 factor.
        if (RTSAccessibilityUtils.isFontScaleLarger(ctx)) {
            val maxPixelSize = ctx.resources.getDimensionPixelSize(R.dimen.rts_standard_small_image_size)
            selectedOptionImageView.layoutParams.height = RTSAccessibilityUtils.getViewSizeLimitPixels(ctx, maxPixelSize, 1.5f).toInt()
            selectedOptionImageView.layoutParams.width = RTSAccessibilityUtils.getViewSizeLimitPixels(ctx, maxPixelSize, 1.5f).toInt()
            iconImageView.layoutParams.height = RTSAccessibilityUtils.getViewSizeLimitPixels(ctx, maxPixelSize, 1.5f).toInt()
            iconImageView.layoutParams.width = RTSAccessibilityUtils.getViewSizeLimitPixels(ctx, maxPixelSize, 1.5f).toInt()
        }
    }
    /**
     * requireContext throws if the fragment is not attached to a context.
     */
    constructor(
        fragment: Fragment,
        transform: SelectionItemTransform,
        settingsViewModel: SettingsViewModel,
        viewAttrs: Map<String, Any?>,
    ) : this(fragment.requireContext()) {
        iconImageView.setRtsIcon(transform.getIconInfo(settingsViewModel, viewAttrs), WelnoNixInitializer.rtsCoroutineScope)
        // Observing with the view lifecycle owner detaches this observer when the fragment's view
        // is destroyed.
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            setViewSurfacing(settingsViewModel, viewAttrs)
            val selectedTitle = transform.getDisplayFromDataModel(settingsViewModel, viewAttrs)
            // An empty title means no translation was found, so the whole row is hidden rather
            // than shown blank.
            if (selectedTitle.isEmpty()) {
                logger.eProd("Did not find the translation for Row ID: ${viewAttrs[ViewKeys.ROW_ID.key]}")
                rowContainerView.visibility = View.GONE
            } else {
                rowContainerView.visibility = View.VISIBLE
            }
            selectedTitleTextView.text = selectedTitle
            selectedSubTitleTextView.setRtsText(transform.getSubText(settingsViewModel, viewAttrs))
            // The selected mark is removed from layout entirely when the option is not selected.
            selectedOptionImageView.visibility = if (transform.isSelected(settingsViewModel, viewAttrs)) View.VISIBLE else View.GONE
        }
    }
    /**
     * Single callback for signalling that an option has been picked.
     */
    interface SelectionClickListener {
        fun selectionMade()
    }
}
