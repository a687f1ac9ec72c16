/*
 * Lets the user choose positive or negative feedback with two radio buttons. On submit it records
 * an analytics event and navigates to the success screen with the chosen sentiment. Each choice is
 * mirrored into two view-model flags, so onViewCreated can restore the checked button and the
 * submit button's enabled state when the view is recreated. The listeners are wired in
 * onViewCreated, and the toolbar's navigation icon navigates up.
 */
package ui.feedback

import analytics.ExploreAnalytics.Event
import analytics.ExploreAnalytics.Parameter.AppFeedbackType
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FeedbackGiveFeedbackBinding
import javax.inject.Inject
import ui.createNavigationHelper
import ui.viewBindingDelegate

/**
 * Screen showing user feedback inputs.
 */
class GiveFeedbackFragment : BaseFragment(R.layout.feedback_give_feedback) {

    val views: FeedbackGiveFeedbackBinding by viewBindingDelegate(FeedbackGiveFeedbackBinding::bind)

    val viewModel by viewModels<FeedbackViewModel>()

    @Inject
    lateinit var analytics: AnalyticsEventTracker

    private fun navigateUp(view: View) {
        createNavigationHelper()
            .navigateUp()
    }

    /**
     * Positive is checked first; when neither button is checked, the click tracks no event and
     * does not navigate.
     */
    private fun onSubmitClicked(view: View) {
        // Nothing happens while neither option is checked
        if (views.rbPositive.isChecked) {
            trackFeedback(AppFeedbackType.Positive)
            createNavigationHelper()
                .navigateToDirections(
                    GiveFeedbackFragmentDirections.actionToFeedbackSuccess(isFeedbackPositive = true)
                )
        } else if (views.rbNegative.isChecked) {
            trackFeedback(AppFeedbackType.Negative)
            createNavigationHelper()
                .navigateToDirections(
                    GiveFeedbackFragmentDirections.actionToFeedbackSuccess(isFeedbackPositive = false)
                )
        }
    }

    /**
     * The hasFeedback flag mirrors the positive radio button and submitted mirrors the negative
     * one; onViewCreated restores the buttons in that pairing, so each handler sets one flag and
     * clears the other.
     */
    private fun onPositiveSelected(view: View?) {
        views.btnSubmit.isEnabled = true
        viewModel.hasFeedback = true
        viewModel.submitted = false
    }

    private fun onNegativeSelected(view: View?) {
        views.btnSubmit.isEnabled = true
        viewModel.submitted = true
        viewModel.hasFeedback = false
    }

    fun trackFeedback(type: AppFeedbackType) {
        analytics.trackEvent(
            Event.SubmitManualFeedback, type
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.toolbar.setNavigationOnClickListener { navigateUp(it) }
        views.btnSubmit.setOnClickListener { onSubmitClicked(it) }
        views.rbPositive.setOnClickListener { onPositiveSelected(it) }
        views.rbNegative.setOnClickListener { onNegativeSelected(it) }

        // Submit is enabled only when one of the flags records a choice, the same condition the
        // selection handlers establish by enabling it.
        views.btnSubmit.isEnabled = viewModel.hasFeedback || viewModel.submitted
        views.rbPositive.isChecked = viewModel.hasFeedback
        views.rbNegative.isChecked = viewModel.submitted
    }
}
