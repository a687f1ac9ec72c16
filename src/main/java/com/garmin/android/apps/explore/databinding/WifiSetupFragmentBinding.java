/*
 * Binds the wifi_setup_fragment layout: an add button, two text views, a LinearLayout, a
 * RecyclerView, a toolbar, and an included layout wrapped in its own DogLoadingViewBinding.
 * inflate inflates the layout and calls bind, which looks up the seven children in order. bind
 * throws a NullPointerException naming the first missing id. The included layout's root view is
 * passed to DogLoadingViewBinding.bind, so loadingDog holds that nested binding rather than a
 * view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WifiSetupFragmentBinding implements ViewBinding {
    public final Button addANetwork;
    public final TextView deviceStatusLabel;
    /**
     * The included layout is held as its binding object, not as a View.
     */
    public final DogLoadingViewBinding loadingDog;
    /**
     * loadingLayout and loadingDog are found independently, and bind does not check how they are
     * nested.
     */
    public final LinearLayout loadingLayout;
    public final RecyclerView recyclerView;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;
    public final TextView waitingOnDeviceLabel;

    public static WifiSetupFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attachToRoot false and adds the view only when attachToParent is true, in
     * which case viewGroup must be non-null.
     */
    public static WifiSetupFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup,
            boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.wifi_setup_fragment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private WifiSetupFragmentBinding(ConstraintLayout constraintLayout, Button button, TextView textView,
            DogLoadingViewBinding dogLoadingViewBinding, LinearLayout linearLayout,
            RecyclerView recyclerView, Toolbar toolbar, TextView textView2) {
        this.rootView = constraintLayout;
        this.addANetwork = button;
        this.deviceStatusLabel = textView;
        this.loadingDog = dogLoadingViewBinding;
        this.loadingLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.waitingOnDeviceLabel = textView2;
    }

    /**
     * id is reassigned before every lookup, so when a null test fails, the final throw reports
     * that id. For example, if recyclerView is missing, the first four lookups and the nested bind
     * succeed, and the message names recyclerView.
     */
    public static WifiSetupFragmentBinding bind(View view) {
        int id = R.id.add_a_network;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.device_status_label;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.loading_dog;
                // Fetched as a plain View and checked only for presence; its typed handling is
                // left to the nested binding.
                View findChildViewById = ViewBindings.findChildViewById(view, id);
                if (findChildViewById != null) {
                    // Runs before the remaining four lookups, so any exception thrown from
                    // DogLoadingViewBinding.bind propagates out of this method without reaching
                    // the missing-id message below.
                    DogLoadingViewBinding bind = DogLoadingViewBinding.bind(findChildViewById);
                    id = R.id.loadingLayout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = R.id.recyclerView;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                        if (recyclerView != null) {
                            id = R.id.toolbar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                            if (toolbar != null) {
                                id = R.id.waiting_on_device_label;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView2 != null) {
                                    // The root cast throws ClassCastException if the layout root
                                    // is not a ConstraintLayout.
                                    return new WifiSetupFragmentBinding((ConstraintLayout) view, button, textView, bind, linearLayout, recyclerView, toolbar, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message uses the resource entry name from getResourceName, which itself throws
        // Resources.NotFoundException for an id that has no name.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
