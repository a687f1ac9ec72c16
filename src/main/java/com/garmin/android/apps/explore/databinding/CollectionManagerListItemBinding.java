/*
 * Wraps the inflated collection_manager_list_item layout and keeps typed references to its
 * children, so callers skip repeated lookups. Both inflate paths pass the new root to bind. bind
 * looks up each required child by ID in a fixed order and builds the object only when all are
 * found. The root ConstraintLayout doubles as the public button field, and the nested summary
 * section is wrapped by its own LayoutCollectionSummaryBinding. A missing child ends in a
 * NullPointerException naming the absent resource.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CollectionManagerListItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView: bind passes the cast root view for both constructor arguments, so a
     * listener set on button applies to the whole row.
     */
    public final ConstraintLayout button;

    public final AppCompatImageView collectionLargeImage;

    public final Barrier collectionStatusBarrier;

    /**
     * Child binding built by LayoutCollectionSummaryBinding.bind on the view found under
     * R.id.collectionSummary, so that layout's own required children are checked as well.
     */
    public final LayoutCollectionSummaryBinding collectionSummary;

    public final Switch collectionSwitch;

    public final TextView collectionText;

    public static CollectionManagerListItemBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent, so the XML root's layout params are not resolved against any
        // container.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CollectionManagerListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false here so that inflate returns the layout root rather than the
        // parent; bind needs that root, and attachment is done separately below.
        View inflate = layoutInflater.inflate(R.layout.collection_manager_list_item, viewGroup, false);
        if (attachToParent) {
            // Requires a non-null viewGroup whenever attachToParent is true; a null parent here
            // throws NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private CollectionManagerListItemBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView, Barrier barrier, LayoutCollectionSummaryBinding layoutCollectionSummaryBinding, Switch switchView, TextView textView) {
        this.rootView = constraintLayout;
        this.button = constraintLayout2;
        this.collectionLargeImage = appCompatImageView;
        this.collectionStatusBarrier = barrier;
        this.collectionSummary = layoutCollectionSummaryBinding;
        this.collectionSwitch = switchView;
        this.collectionText = textView;
    }

    public static CollectionManagerListItemBinding bind(View view) {
        // The cast assumes the passed view is the layout root; any other type throws
        // ClassCastException before any lookup runs.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i always holds the ID being searched, so a failed lookup falls to the throw with that
        // ID; e.g. if the switch is absent, i is R.id.collection_switch when the nested ifs fall
        // through.
        int i = R.id.collectionLargeImage;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            i = R.id.collection_status_barrier;
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, i);
            if (barrier != null) {
                i = R.id.collectionSummary;
                View findChildViewById = ViewBindings.findChildViewById(view, i);
                if (findChildViewById != null) {
                    // The summary's own bind runs before the switch and text lookups, so a fault
                    // inside the summary layout is reported from there first.
                    LayoutCollectionSummaryBinding bind = LayoutCollectionSummaryBinding.bind(findChildViewById);
                    i = R.id.collection_switch;
                    Switch switchView = (Switch) ViewBindings.findChildViewById(view, i);
                    if (switchView != null) {
                        i = R.id.collection_text;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            return new CollectionManagerListItemBinding(constraintLayout, constraintLayout, appCompatImageView, barrier, bind, switchView, textView);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored ID into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
