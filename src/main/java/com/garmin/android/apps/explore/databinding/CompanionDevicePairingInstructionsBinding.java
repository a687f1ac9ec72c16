/*
 * Keeps typed references to the twelve named children of the companion_device_pairing_instructions
 * layout: title and subtitle texts with their subtexts, body text, an image container, three
 * buttons, a secondary button container, a scroll view and a ConstraintLayout found by ID. Both
 * inflate overloads inflate without attaching, add the root to a parent only when asked, and pass
 * it to bind. bind searches for each child in a fixed sequence and stops at the first one missing,
 * so later children are not looked up after a failure. The root is cast to ConstraintLayout only
 * once all twelve are found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CompanionDevicePairingInstructionsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView bodyText;

    public final LinearLayoutCompat imageContainer;

    /**
     * Typed as Button while secondaryButton and tertiaryButton are AppCompatButton, so bind casts
     * each found view to its own declared type and a view of another class fails at that cast.
     */
    public final Button primaryButton;

    public final ScrollView scrollView;

    public final ConstraintLayout scrollViewChild;

    public final AppCompatButton secondaryButton;

    public final LinearLayoutCompat secondaryButtonContainer;

    public final TextView subtitle;

    public final TextView subtitleSubtext;

    public final AppCompatButton tertiaryButton;

    public final TextView title;

    public final TextView titleSubtext;

    public static CompanionDevicePairingInstructionsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CompanionDevicePairingInstructionsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, not the parent, so bind
        // receives the view it expects.
        View inflate = layoutInflater.inflate(R.layout.companion_device_pairing_instructions, viewGroup, false);
        if (attachToParent) {
            // A null viewGroup with attachToParent true throws NullPointerException here.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Arguments follow the lookup order in bind, root first; two ConstraintLayouts, two
     * LinearLayoutCompats, two AppCompatButtons and five TextViews are told apart only by
     * position, so reordering the lookups needs the same reordering here.
     */
    private CompanionDevicePairingInstructionsBinding(ConstraintLayout constraintLayout, TextView textView, LinearLayoutCompat linearLayoutCompat, Button button, ScrollView scrollView2, ConstraintLayout constraintLayout2, AppCompatButton appCompatButton, LinearLayoutCompat linearLayoutCompat2, TextView textView2, TextView textView3, AppCompatButton appCompatButton2, TextView textView4, TextView textView5) {
        this.rootView = constraintLayout;
        this.bodyText = textView;
        this.imageContainer = linearLayoutCompat;
        this.primaryButton = button;
        this.scrollView = scrollView2;
        this.scrollViewChild = constraintLayout2;
        this.secondaryButton = appCompatButton;
        this.secondaryButtonContainer = linearLayoutCompat2;
        this.subtitle = textView2;
        this.subtitleSubtext = textView3;
        this.tertiaryButton = appCompatButton2;
        this.title = textView4;
        this.titleSubtext = textView5;
    }

    public static CompanionDevicePairingInstructionsBinding bind(View view) {
        // i is reassigned before every lookup, so at the throw it holds the first ID not found;
        // e.g. if only title_subtext is missing, the eleven earlier lookups succeed and the
        // message names title_subtext.
        int i = R.id.bodyText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.imageContainer;
            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
            if (linearLayoutCompat != null) {
                i = R.id.primaryButton;
                Button button = (Button) ViewBindings.findChildViewById(view, i);
                if (button != null) {
                    i = R.id.scrollView;
                    ScrollView scrollView2 = (ScrollView) ViewBindings.findChildViewById(view, i);
                    if (scrollView2 != null) {
                        i = R.id.scrollViewChild;
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                        if (constraintLayout != null) {
                            i = R.id.secondaryButton;
                            AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, i);
                            if (appCompatButton != null) {
                                i = R.id.secondaryButtonContainer;
                                LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
                                if (linearLayoutCompat2 != null) {
                                    i = R.id.subtitle;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        i = R.id.subtitle_subtext;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView3 != null) {
                                            i = R.id.tertiaryButton;
                                            AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(view, i);
                                            if (appCompatButton2 != null) {
                                                i = R.id.title;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView4 != null) {
                                                    i = R.id.title_subtext;
                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView5 != null) {
                                                        // Reached only when all twelve lookups returned
                                                        // non-null; the cast of the root to ConstraintLayout
                                                        // happens here, after every child check.
                                                        return new CompanionDevicePairingInstructionsBinding((ConstraintLayout) view, textView, linearLayoutCompat, button, scrollView2, constraintLayout, appCompatButton, linearLayoutCompat2, textView2, textView3, appCompatButton2, textView4, textView5);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup falls through the nested ifs to here; getResourceName turns the stored
        // ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
