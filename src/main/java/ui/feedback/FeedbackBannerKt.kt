package ui.feedback

import android.view.View

/**
 * Sets the listeners on the view provided by this [FeedbackBannerViewHolder].
 */
fun FeedbackBannerViewHolder.addClickListener(clickListener: (FeedbackBannerAction) -> Unit) {
    // The Positive button is clickable
    positiveButton.setOnClickListener {
        // Tapping the activated button again clears the choice instead of selecting it a second
        // time.
        if (positiveButton.isActivated) {
            clickListener.invoke(FeedbackBannerAction.Unselect)
        } else {
            clickListener.invoke(FeedbackBannerAction.SelectPositive)
        }
    }

    // The Negative button is clickable
    negativeButton.setOnClickListener {
        if (negativeButton.isActivated) {
            clickListener.invoke(FeedbackBannerAction.Unselect)
        } else {
            clickListener.invoke(FeedbackBannerAction.SelectNegative)
        }
    }

    // The Submit button is clickable
    submitButton.setOnClickListener {
        // Positive is checked first. With neither button activated the click sends nothing, and
        // bindState has already disabled Submit in that case.
        when {
            positiveButton.isActivated -> clickListener.invoke(FeedbackBannerAction.SubmitPositive)
            negativeButton.isActivated -> clickListener.invoke(FeedbackBannerAction.SubmitNegative)
            else -> {
            }
        }
    }

    // The Ask Later button is clickable
    askLaterButton.setOnClickListener {
        clickListener.invoke(FeedbackBannerAction.AskLater)
    }

    // The Done button is clickable in the positive state
    donePositiveButton.setOnClickListener {
        clickListener.invoke(FeedbackBannerAction.Done)
    }

    // The Done button is clickable in the negative state
    doneNegativeButton.setOnClickListener {
        // Both Done buttons send the same action, so the listener cannot tell which layer they
        // came from.
        clickListener.invoke(FeedbackBannerAction.Done)
    }

    // The Visit Support button is clickable
    visitSupportButton.setOnClickListener {
        clickListener.invoke(FeedbackBannerAction.VisitSupport)
    }

    // The Visit Store button is clickable
    visitStoreButton.setOnClickListener {
        clickListener.invoke(FeedbackBannerAction.VisitStore)
    }
}

/**
 * The given [FeedbackBannerState] will alter the presentation of our [FeedbackBannerViewHolder]
 */
@Suppress("DEPRECATION")
fun FeedbackBannerViewHolder.bindState(state: FeedbackManager.FeedbackBannerState) {
    // Selection layer
    selectionLayout.visibility = View.INVISIBLE
    // Every layer is reset first, so a recycled holder never keeps one from its previous state.
    // Selection uses INVISIBLE, which keeps its space, while the others use GONE.
    positiveLayout.visibility = View.GONE
    negativeLayout.visibility = View.GONE

    // Submit is enabled only in the two selection states that hold a choice. NONE and both
    // confirmation states leave it disabled.
    submitButton.isEnabled =
        state == FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_POSITIVE || state == FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_NEGATIVE

    when (state) {

        // Both activations are cleared so a recycled holder shows no earlier choice.
        FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_NONE -> {
            selectionLayout.visibility = View.VISIBLE
            positiveButton.isActivated = false
            negativeButton.isActivated = false
        }

        FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_POSITIVE -> {
            selectionLayout.visibility = View.VISIBLE
            positiveButton.isActivated = true
            negativeButton.isActivated = false
            submitButton.isEnabled = true
        }

        FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_NEGATIVE -> {
            selectionLayout.visibility = View.VISIBLE
            positiveButton.isActivated = false
            negativeButton.isActivated = true
            submitButton.isEnabled = true
        }

        // Confirmation states leave the selection layer invisible and leave both buttons with
        // their last activation.
        FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_CONFIRMATION_STATE_POSITIVE -> {
            positiveLayout.visibility = View.VISIBLE
        }

        FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_CONFIRMATION_STATE_NEGATIVE -> {
            negativeLayout.visibility = View.VISIBLE
        }

        else -> Unit
    }
}
