/*
 * Binds the negative feedback banner layout: a question text and two buttons. bind looks up
 * btn_done_negative, btn_visit_support and tv_question in that order. The binding is built only
 * after all three are found; otherwise a NullPointerException names the first absent id. The
 * inflate overloads inflate R.layout.explore_feedback_banner_layout_negative and delegate to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * ExploreFeedbackBannerViewHolderBinding.bind also calls this class's bind on its layout_negative
 * child, so the checks here run when the outer banner is bound too.
 */
public final class ExploreFeedbackBannerLayoutNegativeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnDoneNegative;

    @NonNull
    public final Button btnVisitSupport;

    @NonNull
    public final TextView tvQuestion;

    @NonNull
    public static ExploreFeedbackBannerLayoutNegativeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is not attached and has no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExploreFeedbackBannerLayoutNegativeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params here. Attaching is left to the explicit
        // addView below.
        View root = inflater.inflate(R.layout.explore_feedback_banner_layout_negative, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExploreFeedbackBannerLayoutNegativeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button btnDoneNegative,
            @NonNull Button btnVisitSupport,
            @NonNull TextView tvQuestion) {
        this.rootView = rootView;
        this.btnDoneNegative = btnDoneNegative;
        this.btnVisitSupport = btnVisitSupport;
        this.tvQuestion = tvQuestion;
    }

    @NonNull
    public static ExploreFeedbackBannerLayoutNegativeBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_done_negative;
            // If the view under btn_done_negative is not a Button, the typed assignment throws
            // ClassCastException instead of breaking out.
            Button btnDoneNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnDoneNegative == null) {
                break missingId;
            }

            id = R.id.btn_visit_support;
            Button btnVisitSupport = ViewBindings.findChildViewById(rootView, id);
            if (btnVisitSupport == null) {
                break missingId;
            }

            id = R.id.tv_question;
            TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            // Reached only when all three lookups were non-null, so each public field holds a real
            // view.
            return new ExploreFeedbackBannerLayoutNegativeBinding((ConstraintLayout) rootView,
                    btnDoneNegative, btnVisitSupport, tvQuestion);
        }
        // Example: both buttons are found but tv_question is absent, which leaves id =
        // R.id.tv_question. The message names that full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
