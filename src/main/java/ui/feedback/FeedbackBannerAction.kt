package ui.feedback

/**
 * Each tag represents a possible user action on the Feedback Banner view.
 */
sealed class FeedbackBannerAction {
    object AskLater : FeedbackBannerAction()
    object Done : FeedbackBannerAction()
    object VisitStore : FeedbackBannerAction()
    /**
     * Sent when a choice button that is already activated is tapped again.
     */
    object Unselect : FeedbackBannerAction()
    object SelectNegative : FeedbackBannerAction()
    object SelectPositive : FeedbackBannerAction()
    object SubmitNegative : FeedbackBannerAction()
    object SubmitPositive : FeedbackBannerAction()
    object VisitSupport : FeedbackBannerAction()
}
