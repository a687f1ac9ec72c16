/*
 * Exposes the help list and help toolbar of the course_edit_help_fragment layout under a
 * ConstraintLayout root. Each inflate overload inflates detached, adds the root to the parent only
 * when asked, then calls bind. bind finds help_list, then help_toolbar, and builds the binding
 * only if both exist; otherwise it throws NullPointerException naming the missing ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CourseEditHelpFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView helpList;

    public final Toolbar helpToolbar;

    public static CourseEditHelpFragmentBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent with attachToParent false, so no container is touched and layout
        // params are not resolved against one.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CourseEditHelpFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.course_edit_help_fragment, viewGroup, false);
        // attachToParent true with a null viewGroup throws NullPointerException here.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private CourseEditHelpFragmentBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = constraintLayout;
        this.helpList = recyclerView;
        this.helpToolbar = toolbar;
    }

    public static CourseEditHelpFragmentBinding bind(View view) {
        // i holds the ID of the current lookup; if the RecyclerView is found but the toolbar is
        // not, i is help_toolbar when the throw runs.
        int i = R.id.help_list;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
        if (recyclerView != null) {
            i = R.id.help_toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar != null) {
                // The root must be a ConstraintLayout; the cast checks this only after both
                // children are found.
                return new CourseEditHelpFragmentBinding((ConstraintLayout) view, recyclerView, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
