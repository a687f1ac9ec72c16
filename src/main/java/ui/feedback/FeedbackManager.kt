package ui.feedback

import analytics.ExploreAnalytics.Event
import analytics.ExploreAnalytics.Parameter.AppFeedbackPostAction
import analytics.ExploreAnalytics.Parameter.AppFeedbackType
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import devices.ExploreDeviceFeaturesDataSource
import io.reactivex.Observable
import play.AppStoreIntents
import ui.feedback.FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_CONFIRMATION_STATE_NEGATIVE
import ui.feedback.FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_CONFIRMATION_STATE_POSITIVE
import ui.feedback.FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_HIDDEN
import ui.feedback.FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_NEGATIVE
import ui.feedback.FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_NONE
import ui.feedback.FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_POSITIVE

/**
 * The in-app feedback banner of the device and library lists. It shows once the user has done
 * enough of the triggering actions (FeedbackTriggersRepository counts them); the user picks a side,
 * submits it or asks later, and a positive answer may go on to the app store review.
 */
class FeedbackManager(
    private val appStoreIntents: AppStoreIntents,
    private val repository: FeedbackTriggersRepository,
    private val deviceFeatures: ExploreDeviceFeaturesDataSource,
    private val analytics: AnalyticsEventTracker,
) {
    enum class FeedbackBannerState {
        FEEDBACK_BANNER_HIDDEN,
        FEEDBACK_BANNER_SELECTION_STATE_NONE,
        FEEDBACK_BANNER_SELECTION_STATE_POSITIVE,
        FEEDBACK_BANNER_SELECTION_STATE_NEGATIVE,
        FEEDBACK_BANNER_CONFIRMATION_STATE_POSITIVE,
        FEEDBACK_BANNER_CONFIRMATION_STATE_NEGATIVE,
    }

    private val state = BehaviorRelay.createDefault(FEEDBACK_BANNER_HIDDEN)

    /** The banner's buttons; each action moves the banner on. */
    val feedbackActions: PublishRelay<FeedbackBannerAction> = PublishRelay.create()

    /** Whether the banner is due, read anew by each subscriber (the lists subscribe on resume). */
    val feedbackVisibility: Observable<Boolean> = Observable.fromCallable(repository::isFeedbackDue)

    init {
        feedbackActions.subscribe(::onAction)
    }

    fun bannerState(): Observable<FeedbackBannerState> = state.hide()

    fun observeFeedbackBannerState(): Observable<FeedbackBannerState> = bannerState()

    /** Shows the banner at its first step, or hides it; a banner already under way stays as it is. */
    fun setFeedbackVisible(visible: Boolean) {
        when {
            !visible -> state.accept(FEEDBACK_BANNER_HIDDEN)
            state.value == FEEDBACK_BANNER_HIDDEN -> state.accept(FEEDBACK_BANNER_SELECTION_STATE_NONE)
        }
    }

    private fun onAction(action: FeedbackBannerAction) {
        when (action) {
            FeedbackBannerAction.SelectPositive -> state.accept(FEEDBACK_BANNER_SELECTION_STATE_POSITIVE)
            FeedbackBannerAction.SelectNegative -> state.accept(FEEDBACK_BANNER_SELECTION_STATE_NEGATIVE)
            FeedbackBannerAction.Unselect -> state.accept(FEEDBACK_BANNER_SELECTION_STATE_NONE)
            FeedbackBannerAction.SubmitPositive -> {
                submitted(AppFeedbackType.Positive)
                // A review needs the store; without it there is nothing to confirm with.
                val canReview = appStoreIntents.canLaunch(
                    AppStoreIntents.App.EXPLORE,
                    AppStoreIntents.Action.REVIEW,
                    AppStoreIntents.FallbackAllowance.ALLOW_FALLBACK_TO_WEB,
                )
                state.accept(if (canReview) FEEDBACK_BANNER_CONFIRMATION_STATE_POSITIVE else FEEDBACK_BANNER_HIDDEN)
            }
            FeedbackBannerAction.SubmitNegative -> {
                submitted(AppFeedbackType.Negative)
                state.accept(FEEDBACK_BANNER_CONFIRMATION_STATE_NEGATIVE)
            }
            FeedbackBannerAction.AskLater -> {
                repository.resetTriggers()
                state.accept(FEEDBACK_BANNER_HIDDEN)
            }
            FeedbackBannerAction.Done -> state.accept(FEEDBACK_BANNER_HIDDEN)
            FeedbackBannerAction.VisitStore -> postAction(AppFeedbackPostAction.GoToStore)
            FeedbackBannerAction.VisitSupport -> postAction(AppFeedbackPostAction.VisitSupport)
        }
    }

    private fun submitted(type: AppFeedbackType) {
        repository.resetTriggers()
        analytics.logEvent(Event.SubmitManualFeedback, type)
    }

    private fun postAction(action: AppFeedbackPostAction) {
        analytics.logEvent(Event.SubmitManualFeedbackPostAction, action)
        state.accept(FEEDBACK_BANNER_HIDDEN)
    }

    companion object {
        /** The labels of the destinations whose lists carry the banner. */
        fun feedbackDestinations(): List<Int> = listOf(R.string.label_devices, R.string.collection_name_library)
    }
}
