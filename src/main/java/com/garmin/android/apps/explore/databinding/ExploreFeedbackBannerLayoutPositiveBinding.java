/*
 * Binds the positive feedback banner layout: a question text, a done button and a store button.
 * bind checks btn_done_positive, btn_visit_store and tv_question in turn and returns only when all
 * are present. Otherwise it throws with the first missing id. Both inflate overloads inflate
 * R.layout.explore_feedback_banner_layout_positive and end in bind.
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
 * ExploreFeedbackBannerViewHolderBinding.bind calls this class's bind on its layout_positive
 * child. A missing child here therefore also stops binding of the outer banner.
 */
public final class ExploreFeedbackBannerLayoutPositiveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnDonePositive;

    @NonNull
    public final Button btnVisitStore;

    @NonNull
    public final TextView tvQuestion;

    @NonNull
    public static ExploreFeedbackBannerLayoutPositiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: the caller attaches getRoot() later.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExploreFeedbackBannerLayoutPositiveBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the parent's layout params on the root.
        // Attaching when requested is done separately and needs a non-null parent.
        View root = inflater.inflate(R.layout.explore_feedback_banner_layout_positive, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExploreFeedbackBannerLayoutPositiveBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button btnDonePositive,
            @NonNull Button btnVisitStore,
            @NonNull TextView tvQuestion) {
        this.rootView = rootView;
        this.btnDonePositive = btnDonePositive;
        this.btnVisitStore = btnVisitStore;
        this.tvQuestion = tvQuestion;
    }

    @NonNull
    public static ExploreFeedbackBannerLayoutPositiveBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_done_positive;
            // A null result means no view with this id under the root, and the remaining lookups
            // are skipped.
            Button btnDonePositive = ViewBindings.findChildViewById(rootView, id);
            if (btnDonePositive == null) {
                break missingId;
            }

            id = R.id.btn_visit_store;
            Button btnVisitStore = ViewBindings.findChildViewById(rootView, id);
            if (btnVisitStore == null) {
                break missingId;
            }

            // The tv_question id is shared with the negative and selection banner layouts. The
            // lookup searches only under this binding's root, so it resolves within this layout.
            id = R.id.tv_question;
            TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            // The root cast comes after the lookups, so a non-ConstraintLayout root that has all
            // three children fails with ClassCastException.
            return new ExploreFeedbackBannerLayoutPositiveBinding((ConstraintLayout) rootView,
                    btnDonePositive, btnVisitStore, tvQuestion);
        }
        // id holds whichever of the three lookups returned null first, and its full resource name
        // goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
