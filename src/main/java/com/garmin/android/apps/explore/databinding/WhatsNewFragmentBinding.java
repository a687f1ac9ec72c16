/*
 * Binds the whats_new_fragment layout: a button, a RecyclerView, a toolbar and a ViewPager2.
 * inflate inflates the layout and passes the view to bind. bind succeeds only when all four
 * children are present with the declared types, and otherwise throws. The class holds only view
 * references, so adapters and listeners must be set by the caller on the exposed fields.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WhatsNewFragmentBinding implements ViewBinding {
    public final Button whatsNewGotItButton;
    public final RecyclerView whatsNewSlideIndicator;
    public final Toolbar whatsNewToolbar;
    public final ViewPager2 whatsNewViewPager;
    private final ConstraintLayout rootView;

    public static WhatsNewFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is inflated against parent with attachToRoot false, so parent only supplies
     * layout parameters. addView is then called explicitly when attachToParent is true, which
     * needs a non-null parent.
     */
    public static WhatsNewFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.whats_new_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private WhatsNewFragmentBinding(ConstraintLayout rootView, Button whatsNewGotItButton, RecyclerView whatsNewSlideIndicator, Toolbar whatsNewToolbar, ViewPager2 whatsNewViewPager) {
        this.rootView = rootView;
        this.whatsNewGotItButton = whatsNewGotItButton;
        this.whatsNewSlideIndicator = whatsNewSlideIndicator;
        this.whatsNewToolbar = whatsNewToolbar;
        this.whatsNewViewPager = whatsNewViewPager;
    }

    /**
     * Each nested null check guards the next lookup. id is updated before every lookup, so the
     * thrown message names the first id that returned null.
     */
    public static WhatsNewFragmentBinding bind(View rootView) {
        int id = R.id.whatsNewGotItButton;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = R.id.whatsNewSlideIndicator;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.whatsNewToolbar;
                // Toolbar here is the androidx.appcompat class, so the layout element must be that
                // type or a subclass, or the cast fails.
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    id = R.id.whatsNewViewPager;
                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                    if (viewPager2 != null) {
                        // Casting the root to ConstraintLayout throws ClassCastException when the
                        // layout root is of another type.
                        return new WhatsNewFragmentBinding((ConstraintLayout) rootView, button, recyclerView, toolbar, viewPager2);
                    }
                }
            }
        }
        // The message is built from the resource entry name, not the numeric id.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        throw nullPointerException;
    }
}
