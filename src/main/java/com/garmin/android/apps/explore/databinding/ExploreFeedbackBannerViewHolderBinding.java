/*
 * Binds a FrameLayout that holds three feedback banner sub-layouts: negative, positive and
 * selection. Each is wrapped in its own nested binding. bind finds each sub-layout's view by id
 * and at once hands it to that layout's own bind. So the three are checked one after another, each
 * fully before the next id is tried. Any missing id, whether at this level or inside a sub-layout,
 * ends binding with a NullPointerException.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The root is a FrameLayout, not a ConstraintLayout, so getRoot() returns that type.
 */
public final class ExploreFeedbackBannerViewHolderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A nested binding whose root is the view found under layout_negative. Its own fields reach
     * the buttons and question text inside it.
     */
    @NonNull
    public final ExploreFeedbackBannerLayoutNegativeBinding layoutNegative;

    @NonNull
    public final ExploreFeedbackBannerLayoutPositiveBinding layoutPositive;

    @NonNull
    public final ExploreFeedbackBannerLayoutSelectionBinding layoutSelection;

    @NonNull
    public static ExploreFeedbackBannerViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExploreFeedbackBannerViewHolderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The root is added below when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.explore_feedback_banner_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExploreFeedbackBannerViewHolderBinding(
            @NonNull FrameLayout rootView,
            @NonNull ExploreFeedbackBannerLayoutNegativeBinding layoutNegative,
            @NonNull ExploreFeedbackBannerLayoutPositiveBinding layoutPositive,
            @NonNull ExploreFeedbackBannerLayoutSelectionBinding layoutSelection) {
        this.rootView = rootView;
        this.layoutNegative = layoutNegative;
        this.layoutPositive = layoutPositive;
        this.layoutSelection = layoutSelection;
    }

    @NonNull
    public static ExploreFeedbackBannerViewHolderBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.layout_negative;
            // Typed as plain View because only its presence is checked here. The nested bind casts
            // it to ConstraintLayout and checks its children.
            View layoutNegative = ViewBindings.findChildViewById(rootView, id);
            if (layoutNegative == null) {
                break missingId;
            }

            // The nested bind throws its own NullPointerException if a child such as
            // btn_visit_support is missing. That exception leaves this method directly, so the
            // error names the inner id, not layout_negative.
            ExploreFeedbackBannerLayoutNegativeBinding binding_layoutNegative = ExploreFeedbackBannerLayoutNegativeBinding.bind(layoutNegative);

            id = R.id.layout_positive;
            View layoutPositive = ViewBindings.findChildViewById(rootView, id);
            if (layoutPositive == null) {
                break missingId;
            }

            // Runs only after the whole negative sub-layout bound successfully, so a missing
            // layout_positive is reported only once the negative one is complete.
            ExploreFeedbackBannerLayoutPositiveBinding binding_layoutPositive = ExploreFeedbackBannerLayoutPositiveBinding.bind(layoutPositive);

            id = R.id.layout_selection;
            View layoutSelection = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelection == null) {
                break missingId;
            }

            // Each nested bind searches only under its own view, so the tv_question id shared by
            // all three sub-layouts resolves within each one separately.
            ExploreFeedbackBannerLayoutSelectionBinding binding_layoutSelection = ExploreFeedbackBannerLayoutSelectionBinding.bind(layoutSelection);

            // The FrameLayout cast is the last step, so a wrong root type shows up only after all
            // three sub-layouts bound.
            return new ExploreFeedbackBannerViewHolderBinding((FrameLayout) rootView,
                    binding_layoutNegative, binding_layoutPositive, binding_layoutSelection);
        }
        // Only ids looked up at this level reach here, namely layout_negative, layout_positive or
        // layout_selection. Missing inner ids are thrown by the nested binds instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
