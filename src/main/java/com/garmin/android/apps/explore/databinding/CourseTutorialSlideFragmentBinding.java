/*
 * Keeps references to the Lottie animation view, a Guideline and the main and secondary slide
 * texts of the course_tutorial_slide_fragment layout, under a ConstraintLayout root. inflate
 * creates the root without attaching it, adds it to the given parent when asked, then calls bind.
 * bind checks the four children in the order animation, guideline, main text, secondary text, and
 * throws NullPointerException naming the first ID not found. The binding is built only when all
 * four exist.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CourseTutorialSlideFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final LottieAnimationView animationImageView;

    /**
     * A Guideline is a ConstraintLayout helper that positions other views, yet bind still treats
     * it as required and fails if it is absent.
     */
    public final Guideline guideline;

    public final TextView slideMainText;

    public final TextView slideSecondaryText;

    public static CourseTutorialSlideFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CourseTutorialSlideFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root for bind; attachment, if
        // any, happens on the next lines.
        View inflate = layoutInflater.inflate(R.layout.course_tutorial_slide_fragment, viewGroup, false);
        if (attachToParent) {
            // A null viewGroup with attachToParent true throws NullPointerException here.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private CourseTutorialSlideFragmentBinding(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, Guideline guideline2, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.animationImageView = lottieAnimationView;
        this.guideline = guideline2;
        this.slideMainText = textView;
        this.slideSecondaryText = textView2;
    }

    public static CourseTutorialSlideFragmentBinding bind(View view) {
        // i is updated before each of the four lookups; e.g. if the animation view and guideline
        // exist but slideMainText does not, the message names slideMainText and slideSecondaryText
        // is never searched.
        int i = R.id.animationImageView;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, i);
        if (lottieAnimationView != null) {
            i = R.id.guideline;
            Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, i);
            if (guideline2 != null) {
                i = R.id.slideMainText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.slideSecondaryText;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        // The root is cast to ConstraintLayout only here, after every child was
                        // found.
                        return new CourseTutorialSlideFragmentBinding((ConstraintLayout) view, lottieAnimationView, guideline2, textView, textView2);
                    }
                }
            }
        }
        // getResourceName converts the ID left in i into the name shown in the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
