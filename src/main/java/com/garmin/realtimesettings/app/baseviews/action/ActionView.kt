/*
 * Builds the action row view. It inflates rts_action_view and keeps its container, title and
 * subtitle, and the secondary constructor binds these to the view model. Each time
 * compositionLiveData emits, the row re-applies surfacing, title and subtitle from
 * ActionViewTransform, and hides the whole container when the title is empty. Observation is tied
 * to the fragment's viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
 */
package com.garmin.realtimesettings.app.baseviews.action

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.setRtsText
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

internal class ActionView(ctx: Context, attributeSet: AttributeSet? = null) :
    BaseUIComponent(ctx, attributeSet) {
    companion object {
        private val logger = LogUtil("ActionView")
    }

    private val rowContainerView: ConstraintLayout
    private val titleText: StyledTextView
    private val subTitleTextView: StyledTextView

    /**
     * init runs before the secondary constructor's body, so the three child views are already
     * found when the observer first touches them.
     */
    init {
        inflate(ctx, R.layout.rts_action_view, this)
        rowContainerView = findViewById(R.id.row_container_view)
        titleText = findViewById(R.id.title_text_view)
        subTitleTextView = findViewById(R.id.subtitle_text_view)
    }

    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel,
        transform: ActionViewTransform,
        viewAttrs: Map<String, Any?>
    ) :
            this(fragment.requireContext()) {
        // fragment.viewLifecycleOwner throws when the fragment has no view lifecycle, so this
        // constructor can only be called while the fragment's view exists.
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            setViewSurfacing(settingsViewModel, viewAttrs)

            val title = transform.getTitle(settingsViewModel, viewAttrs)
            if (title.isEmpty()) {
                logger.eProd("Did not find the translation for Row ID: ${viewAttrs[ViewKeys.ROW_ID.key]}")
                // GONE hides the row without reserving space; the title is still assigned below,
                // so a later emission carrying a translation makes the row visible again.
                rowContainerView.visibility = GONE
            } else {
                rowContainerView.visibility = VISIBLE
            }
            titleText.text = title

            val displayValue = transform.getDisplayFromDataModel(settingsViewModel, viewAttrs)
            // displayValue is an empty string when the row has no usable subtext.
            subTitleTextView.setRtsText(displayValue)
        }
    }
}
