/*
 * Binds the feedback question banner layout: a question text, two image buttons, submit and
 * ask-later buttons, and the LinearLayout held in feedbackButtons. bind looks the six children up
 * in a fixed order and builds the binding only when all are present. Otherwise a
 * NullPointerException names the first id not found. The inflate overloads inflate
 * R.layout.explore_feedback_banner_layout_selection and pass the root to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * ExploreFeedbackBannerViewHolderBinding.bind calls this class's bind on its layout_selection
 * child, so these six checks also gate binding of the outer banner.
 */
public final class ExploreFeedbackBannerLayoutSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnAskLater;

    @NonNull
    public final ImageButton btnNegative;

    @NonNull
    public final ImageButton btnPositive;

    @NonNull
    public final Button btnSubmit;

    /**
     * Typed as LinearLayout, so the view under feedback_buttons must be one, or the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout feedbackButtons;

    @NonNull
    public final TextView tvQuestion;

    @NonNull
    public static ExploreFeedbackBannerLayoutSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind received, narrowed from ViewBinding's View
        // type.
        return rootView;
    }

    @NonNull
    public static ExploreFeedbackBannerLayoutSelectionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. Attaching happens below when attachToParent is true,
        // and a null parent then fails at addView.
        View root = inflater.inflate(R.layout.explore_feedback_banner_layout_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExploreFeedbackBannerLayoutSelectionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button btnAskLater,
            @NonNull ImageButton btnNegative,
            @NonNull ImageButton btnPositive,
            @NonNull Button btnSubmit,
            @NonNull LinearLayout feedbackButtons,
            @NonNull TextView tvQuestion) {
        this.rootView = rootView;
        this.btnAskLater = btnAskLater;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.btnSubmit = btnSubmit;
        this.feedbackButtons = feedbackButtons;
        this.tvQuestion = tvQuestion;
    }

    @NonNull
    public static ExploreFeedbackBannerLayoutSelectionBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_ask_later;
            // Lookup order decides which id an error names. With btn_ask_later and btn_submit both
            // absent, only btn_ask_later is reported.
            Button btnAskLater = ViewBindings.findChildViewById(rootView, id);
            if (btnAskLater == null) {
                break missingId;
            }

            id = R.id.btn_negative;
            // The view under btn_negative must be an ImageButton. A plain Button there would throw
            // ClassCastException on this assignment rather than breaking out.
            ImageButton btnNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnNegative == null) {
                break missingId;
            }

            id = R.id.btn_positive;
            ImageButton btnPositive = ViewBindings.findChildViewById(rootView, id);
            if (btnPositive == null) {
                break missingId;
            }

            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.feedback_buttons;
            LinearLayout feedbackButtons = ViewBindings.findChildViewById(rootView, id);
            if (feedbackButtons == null) {
                break missingId;
            }

            // tv_question is checked last, after the five buttons and the button row were all
            // found.
            id = R.id.tv_question;
            TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            // All six lookups passed, and the root cast to ConstraintLayout is the last check
            // before construction.
            return new ExploreFeedbackBannerLayoutSelectionBinding((ConstraintLayout) rootView,
                    btnAskLater, btnNegative, btnPositive, btnSubmit, feedbackButtons, tvQuestion);
        }
        // Example: everything up to btn_submit is found but feedback_buttons is absent, which
        // leaves id = R.id.feedback_buttons. The message names that full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
