/*
 * Gives typed access to the course_tutorial_main_fragment layout: a RecyclerView
 * slidesNumberWidget, a Toolbar and a ViewPager2 named viewPages under a ConstraintLayout root.
 * inflate produces the root detached, adds it to a parent when requested, and hands it to bind.
 * bind looks up the three children in that order and stops at the first absent one, throwing
 * NullPointerException with that ID's resource name. The binding is built only when all three are
 * present.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CourseTutorialMainFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView slidesNumberWidget;

    public final Toolbar toolbar;

    public final ViewPager2 viewPages;

    public static CourseTutorialMainFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CourseTutorialMainFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root instead of the parent, which is
        // what bind expects to search.
        View inflate = layoutInflater.inflate(R.layout.course_tutorial_main_fragment, viewGroup, false);
        if (attachToParent) {
            // Needs a non-null viewGroup whenever attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private CourseTutorialMainFragmentBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, Toolbar toolbar2, ViewPager2 viewPager2) {
        this.rootView = constraintLayout;
        this.slidesNumberWidget = recyclerView;
        this.toolbar = toolbar2;
        this.viewPages = viewPager2;
    }

    public static CourseTutorialMainFragmentBinding bind(View view) {
        // i carries the current ID; e.g. with the pager missing, the first two lookups pass, i
        // becomes R.id.viewPages, and that name appears in the message.
        int i = R.id.slidesNumberWidget;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
        if (recyclerView != null) {
            i = R.id.toolbar;
            Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar2 != null) {
                i = R.id.viewPages;
                ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, i);
                if (viewPager2 != null) {
                    // The root cast to ConstraintLayout runs only after all three children are
                    // found.
                    return new CourseTutorialMainFragmentBinding((ConstraintLayout) view, recyclerView, toolbar2, viewPager2);
                }
            }
        }
        // Reached from any failed lookup; the message names the resource held in i at that point.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
