/*
 * Holds the feedback banner's selection layer and its positive and negative confirmation layers,
 * and exposes their root views and buttons. The bindState extension toggles the layers' visibility
 * and the buttons' activation from these references, and addClickListener attaches its handlers to
 * them.
 */
package ui.feedback

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.garmin.android.apps.explore.databinding.ExploreFeedbackBannerViewHolderBinding
import ui.collection.library.CollectionViewHolder

/**
 * The visual representation of the feedback banner that shows our the user a banner to submit
 * their feedback.
 */
class FeedbackBannerViewHolder(view: ExploreFeedbackBannerViewHolderBinding) :
    CollectionViewHolder(view.root) {

    // Selection layer
    val selectionLayout: View = view.layoutSelection.root
    /**
     * Only one of these confirmation layers is made visible, and only for the matching
     * confirmation state; every other state hides both.
     */
    val negativeLayout: View = view.layoutNegative.root
    val positiveLayout: View = view.layoutPositive.root

    /**
     * The activation flag of these two buttons also serves as the current selection. A click on an
     * activated button reports Unselect, and Submit reads the flags to choose between
     * SubmitPositive and SubmitNegative.
     */
    val positiveButton: ImageButton = view.layoutSelection.btnPositive
    val negativeButton: ImageButton = view.layoutSelection.btnNegative
    val submitButton: Button = view.layoutSelection.btnSubmit
    val askLaterButton: Button = view.layoutSelection.btnAskLater
    val visitStoreButton: Button = view.layoutPositive.btnVisitStore
    val donePositiveButton: Button = view.layoutPositive.btnDonePositive
    val visitSupportButton: Button = view.layoutNegative.btnVisitSupport
    val doneNegativeButton: Button = view.layoutNegative.btnDoneNegative
}
