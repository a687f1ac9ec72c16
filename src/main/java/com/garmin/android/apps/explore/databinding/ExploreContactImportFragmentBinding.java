/*
 * Binds the explore_contact_import_fragment layout, whose root is a LinearLayout, to its three
 * required children: a TextView, a RecyclerView and a Toolbar. Both inflate methods produce the
 * view tree and pass its root to bind. bind finds the children in that order and throws, naming
 * the first missing id, unless all three exist.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ExploreContactImportFragmentBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView importMessage;
    public final RecyclerView importOptions;
    /**
     * This is the AppCompat Toolbar, so the toolbar element must be
     * androidx.appcompat.widget.Toolbar or a subclass; the platform Toolbar would fail the cast in
     * bind.
     */
    public final Toolbar toolbar;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ExploreContactImportFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ExploreContactImportFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached so that bind gets the layout root; the parent, when given, only
        // supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.explore_contact_import_fragment, viewGroup, false);
        // A true flag with a null viewGroup throws at addView.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private ExploreContactImportFragmentBinding(LinearLayout rootView, TextView importMessage, RecyclerView importOptions, Toolbar toolbar) {
        this.rootView = rootView;
        this.importMessage = importMessage;
        this.importOptions = importOptions;
        this.toolbar = toolbar;
    }

    public static ExploreContactImportFragmentBinding bind(View view) {
        // Holds the id being looked up, so a missing view can be named in the exception.
        int id = R.id.import_message;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.import_message);
        if (textView != null) {
            id = R.id.import_options;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.import_options);
            if (recyclerView != null) {
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                if (toolbar != null) {
                    // Casts the root to LinearLayout; a root of another type throws
                    // ClassCastException here even though all three children were found.
                    return new ExploreContactImportFragmentBinding((LinearLayout) view, textView, recyclerView, toolbar);
                }
            }
        }
        // id holds the first id whose lookup came back null; for example, it is toolbar when only
        // the message and the list exist.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
