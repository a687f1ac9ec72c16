/*
 * Renders a section header row whose uppercased title comes from an optional Transform and is
 * recomputed on every emission of the view model's composition LiveData. The layout is inflated in
 * init, so both child views exist before the fragment-bound constructor attaches its observer. An
 * empty title hides the whole row.
 */
package com.garmin.realtimesettings.app.baseviews.text

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import java.util.Locale

class HeaderView(ctx: Context, attributeSet: AttributeSet? = null) :
    BaseUIComponent(ctx, attributeSet) {

    private val rowContainerView: ConstraintLayout
    private val headerViewTitleTextView: StyledTextView

    init {
        inflate(ctx, R.layout.rts_header_view, this)
        rowContainerView = findViewById(R.id.row_container_view)
        headerViewTitleTextView = findViewById(R.id.header_text_view)
    }

    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel,
        transform: Transform?,
        viewAttrs: Map<String, Any?>
    ) : this(fragment.requireContext()) {

        // Bound to the fragment's view lifecycle, so this constructor needs the fragment's view to
        // exist, and the observer stops when that view is destroyed.
        settingsViewModel.compositionLiveData.observe(
            fragment.viewLifecycleOwner,
            {
                // A null transform yields an empty title, which hides the row below.
                val title = transform?.getTitle(settingsViewModel, viewAttrs) ?: ""

                headerViewTitleTextView.text = title.uppercase(Locale.getDefault())

                if(title.isEmpty()){
                    logger.eProd("Did not find the translation for Row ID: ${viewAttrs[ViewKeys.ROW_ID.key]}")
                    // Visibility is set in both branches because a later emission may bring the
                    // translation back.
                    rowContainerView.visibility = GONE
                } else {
                    rowContainerView.visibility = VISIBLE
                }
                setViewSurfacing(settingsViewModel, viewAttrs)
            })
    }

    companion object {
        private val logger = LogUtil(HeaderView::class.simpleName!!)
    }
}
