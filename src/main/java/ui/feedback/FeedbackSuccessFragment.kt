/*
 * Shows the confirmation after feedback is submitted, with image, message and action button text
 * chosen by the isFeedbackPositive navigation argument. The action button records an analytics
 * event, then opens the store for positive feedback or the support page for negative feedback, and
 * marks wasRedirectDone. That flag is kept across recreation through the saved-state bundle and
 * read back in onCreate, so when the user returns and onResume runs, the fragment navigates
 * straight to App Info. The done button takes the same route directly.
 */
package ui.feedback

import analytics.ExploreAnalytics.Event
import analytics.ExploreAnalytics.Parameter.AppFeedbackPostAction
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FeedbackSuccessBinding
import javax.inject.Inject
import ui.createNavigationHelper
import ui.logUnresolvedUri
import ui.viewBindingDelegate
import util.openPlayStore

class FeedbackSuccessFragment : BaseFragment(R.layout.feedback_success) {

    private val views by viewBindingDelegate(FeedbackSuccessBinding::bind)

    private val navArgs by navArgs<FeedbackSuccessFragmentArgs>()

    /**
     * Must be injected before the action button is pressed, since trackPostAction uses it.
     */
    @Inject
    lateinit var analytics: AnalyticsEventTracker

    // Whether the user has already been sent to the store or the support page.
    private var wasRedirectDone: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to false on a fresh start, so the first resume keeps the user on this screen.
        wasRedirectDone = savedInstanceState?.getBoolean(KEY_WAS_REDIRECT_DONE) ?: false
    }

    override fun onResume() {
        super.onResume()
        // In case the user came back from the store or the support page, return to the App Info
        // page directly.
        if (wasRedirectDone) {
            createNavigationHelper().navigateToDirections(
                FeedbackSuccessFragmentDirections.actionToAppInfo()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindConfirmationContent()
        setupListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Keep track of whether the redirect has already happened, so that on next resume
        // we can redirect user back to App Info without asking them to press a button again.
        outState.putBoolean(KEY_WAS_REDIRECT_DONE, wasRedirectDone)
    }

    private fun setupListeners() {
        views.toolbar.setNavigationOnClickListener { createNavigationHelper().navigateUp() }
        views.buttons.doneButton.setOnClickListener {
            createNavigationHelper().navigateToDirections(
                FeedbackSuccessFragmentDirections.actionToAppInfo()
            )
        }
        views.buttons.actionButton.setOnClickListener {
            // The event is tracked before the redirect is tried, so it is recorded even when the
            // support page cannot be opened.
            trackPostAction(if (navArgs.isFeedbackPositive) AppFeedbackPostAction.GoToStore else AppFeedbackPostAction.VisitSupport)
            if (navArgs.isFeedbackPositive) {
                openPlayStore()
            } else {
                val url = getString(R.string.garmin_support_page_url)
                val activity = requireActivity()
                val packageManager = activity.packageManager
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // resolveActivity returns null when no installed activity can handle the view
                // intent, and starting it then would throw, so the URI is logged and the handler
                // returns early, leaving wasRedirectDone false.
                if (intent.resolveActivity(packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    logUnresolvedUri(uri)
                    return@setOnClickListener
                }
            }

            // Reached only after openPlayStore returns or the support intent was started, so the
            // next onResume navigates to App Info.
            wasRedirectDone = true
        }
    }

    private fun bindConfirmationContent() {
        // Positive feedback pairs the feedback_paperplane image with the rate-app button text;
        // negative feedback pairs feedback_wrench with the support-center text.
        views.feedbackConfirmationImage.setImageDrawable(if (navArgs.isFeedbackPositive) requireActivity().getDrawable(R.drawable.feedback_paperplane) else requireActivity().getDrawable(R.drawable.feedback_wrench))
        views.feedbackConfirmationMessage.text = (if (navArgs.isFeedbackPositive) getString(R.string.label_positive_feedback_full) else getString(R.string.label_negative_feedback_full_alpha))

        views.buttons.actionButton.text =
            (getString(if (navArgs.isFeedbackPositive) R.string.button_title_rate_app_alpha else R.string.button_title_visit_support_center))
        views.buttons.doneButton.text = (getString(R.string.button_title_done))
    }

    private fun trackPostAction(action: AppFeedbackPostAction) {
        analytics.trackEvent(
            Event.SubmitManualFeedbackPostAction,
            action
        )
    }

    private companion object {

        /**
         * Bundle key under which onSaveInstanceState stores wasRedirectDone and onCreate reads it
         * back.
         */
        private const val KEY_WAS_REDIRECT_DONE = "KEY_WAS_REDIRECT_DONE"
    }
}
