/*
 * Builds a settings row with a title, a finish-setup icon and a badge showing how many setup steps
 * remain, all driven by a FeatureSetupTransform. The primary init inflates the layout and finds
 * the child views. When the font scale is larger, it also resizes the badge background and the
 * icon. The secondary constructor then fills in the title and icon and observes the view model's
 * composition LiveData. On each emission it reapplies surfacing, then reads the transform's badge
 * count and hide flag on the main dispatcher to set the badge and row visibility.
 */
package com.garmin.realtimesettings.app.baseviews.custom

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.util.RTSAccessibilityUtils
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.realtimesettings.app.transforms.base.FeatureSetupTransform
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A View for representing Feature Setup Row
 */
class FeatureSetupView constructor(ctx: Context, attributeSet: AttributeSet? = null):
    BaseUIComponent(ctx, attributeSet) {
    private val logger: LogUtil = LogUtil("FeatureSetupView")
    /**
     * Outer row of the layout; the whole row is shown or hidden from the transform's
     * shouldHideSetting result.
     */
    private val rowContainerView: ConstraintLayout
    private val featureSetupText: StyledTextView
    private val featureSetupRemainingCount: StyledTextView
    private val labelIcon: ImageView

    init {
        View.inflate(ctx, R.layout.rts_feature_setup_view, this)

        rowContainerView = findViewById(R.id.row_container_view)

        featureSetupText = findViewById(R.id.feature_setup_title)
        featureSetupRemainingCount = findViewById(R.id.feature_setup_remaining_count)
        labelIcon = findViewById(R.id.label_icon)

        // Resizing happens only for larger font scales; otherwise the badge and icon keep the
        // sizes from the layout.
        if (RTSAccessibilityUtils.isFontScaleLarger(context)) {
            var diameterPx = resources.getDimensionPixelSize(R.dimen.rts_standard_small_image_size)
            diameterPx = RTSAccessibilityUtils.getViewSizeLimitPixels(context, diameterPx, 2.0f).toInt()
            val circleDr = ContextCompat.getDrawable(context, R.drawable.rts_badge_circle)
            // Wrapping the circle in a LayerDrawable lets setLayerSize fix its diameter, so the
            // badge stays round whatever size the text view takes.
            val ld = LayerDrawable(arrayOf(circleDr))
            ld.setLayerSize(0, diameterPx, diameterPx)
            featureSetupRemainingCount.background = ld


            // The icon starts from the same base dimension but uses a factor of 1.5 rather than
            // 2.0, and its layout params are set before the view is first laid out.
            var diameterPx2 = resources.getDimensionPixelSize(R.dimen.rts_standard_small_image_size)
            diameterPx2 = RTSAccessibilityUtils.getViewSizeLimitPixels(context, diameterPx2, 1.5f).toInt()
            labelIcon.layoutParams.width = diameterPx2
            labelIcon.layoutParams.height = diameterPx2
        }
    }

    /**
     * Delegating to the primary constructor guarantees the child views are inflated and found
     * before any content is set.
     */
    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel,
        setupTransform: FeatureSetupTransform,
        viewAttrs: Map<String, Any?>
    ): this(fragment.requireContext()) {
        featureSetupText.setText(setupTransform.getTitle(settingsViewModel, viewAttrs))
        labelIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rts_icon_finish_setup))

        featureSetupRemainingCount.forceBoldTypeface()

        // When the [settingsViewModel]'s composition livedata is observed
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            setViewSurfacing(settingsViewModel, viewAttrs)
            // Transform calls and view changes run in a main-dispatcher coroutine, so the widgets
            // are touched on the UI thread.
            CoroutineScope(Dispatchers.Main).launch{
                // A count of 0 or less hides the badge; for example, a count of 3 shows the text
                // "3".
                if (setupTransform.getBadgeCount() <= 0) {
                    featureSetupRemainingCount.visibility = View.GONE
                    logger.d("Complete device feature setup")
                } else {
                    val remainingCount = setupTransform.getBadgeCount().toString()
                    logger.d("Feature Setup remaining Count: $remainingCount")
                    featureSetupRemainingCount.text = remainingCount
                    featureSetupRemainingCount.visibility = View.VISIBLE
                }
                // Row visibility is decided separately from the badge, so a hidden row can still
                // carry an updated count.
                if (setupTransform.shouldHideSetting()) {
                    rowContainerView.visibility = View.GONE
                    logger.d("Hiding Feature Setup")
                } else {
                    rowContainerView.visibility = View.VISIBLE
                    logger.d("Showing Feature Setup")
                }
            }
        }
    }
}
