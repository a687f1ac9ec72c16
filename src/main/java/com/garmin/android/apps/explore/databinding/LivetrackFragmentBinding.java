/*
 * Binds livetrack_fragment, a ConstraintLayout screen with a toolbar, an interval Spinner, a
 * primary action image button, two share Buttons, title and subtitle text, a constraint Group and
 * two included sub-layouts. inflate builds the tree and calls bind, which resolves ten children by
 * ID in a fixed order. The two included layouts are found as plain views and passed to
 * DeviceStatusBannerBinding.bind and MapSettingsItemSeparatorBinding.bind, so their bindings nest
 * inside this one. Any missing child aborts with a NullPointerException naming that child's
 * resource.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LivetrackFragmentBinding implements ViewBinding {
    public final Spinner intervalSelector;
    /**
     * Nested binding for the liveTrackStatus include, built from the view found under that ID.
     */
    public final DeviceStatusBannerBinding liveTrackStatus;
    public final AppCompatImageButton primaryActionButton;
    public final MapSettingsItemSeparatorBinding separator;
    public final Button shareAndroid;
    public final Button shareInreach;
    /**
     * A ConstraintLayout Group controls the visibility of the views it references. bind looks it
     * up like any other child.
     */
    public final Group shareLiveTrackGroup;
    public final TextView shareSubTitle;
    public final TextView shareTitle;
    public final Toolbar titleToolbar;
    private final ConstraintLayout rootView;

    public static LivetrackFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LivetrackFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        // attachToRoot false keeps the returned view as the fragment layout root; the parent is
        // used only for layout params.
        inflate = layoutInflater.inflate(R.layout.livetrack_fragment, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        viewGroup.addView(inflate);
        return bind(inflate);
    }

    private LivetrackFragmentBinding(ConstraintLayout constraintLayout, Spinner spinner, DeviceStatusBannerBinding deviceStatusBannerBinding, AppCompatImageButton appCompatImageButton, MapSettingsItemSeparatorBinding mapSettingsItemSeparatorBinding, Button button, Button button2, Group group, TextView textView, TextView textView2, Toolbar toolbar) {
        this.rootView = constraintLayout;
        this.intervalSelector = spinner;
        this.liveTrackStatus = deviceStatusBannerBinding;
        this.primaryActionButton = appCompatImageButton;
        this.separator = mapSettingsItemSeparatorBinding;
        this.shareAndroid = button;
        this.shareInreach = button2;
        this.shareLiveTrackGroup = group;
        this.shareSubTitle = textView;
        this.shareTitle = textView2;
        this.titleToolbar = toolbar;
    }

    /**
     * Unlike the other bindings, i10 is reassigned to each ID just before its lookup, so when any
     * lookup returns null the throw after the nesting reports exactly that ID. For example, if
     * everything through share_android is found but share_inreach is absent, i10 equals
     * R.id.share_inreach and the message names it. The later Group, text and toolbar lookups never
     * run.
     */
    public static LivetrackFragmentBinding bind(View view) {
        int i10 = R.id.interval_selector;
        Spinner spinner = (Spinner) ViewBindings.findChildViewById(view, i10);
        if (spinner != null) {
            i10 = R.id.liveTrackStatus;
            View findChildViewById = ViewBindings.findChildViewById(view, i10);
            if (findChildViewById != null) {
                // The nested bind runs as soon as the include is found, before later siblings are
                // checked. So if it throws, that exception surfaces ahead of any missing later
                // child.
                DeviceStatusBannerBinding bind = DeviceStatusBannerBinding.bind(findChildViewById);
                i10 = R.id.primary_action_button;
                AppCompatImageButton appCompatImageButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, i10);
                if (appCompatImageButton != null) {
                    i10 = R.id.separator;
                    View findChildViewById2 = ViewBindings.findChildViewById(view, i10);
                    if (findChildViewById2 != null) {
                        MapSettingsItemSeparatorBinding bind2 = MapSettingsItemSeparatorBinding.bind(findChildViewById2);
                        i10 = R.id.share_android;
                        Button button = (Button) ViewBindings.findChildViewById(view, i10);
                        if (button != null) {
                            i10 = R.id.share_inreach;
                            Button button2 = (Button) ViewBindings.findChildViewById(view, i10);
                            if (button2 != null) {
                                i10 = R.id.shareLiveTrackGroup;
                                Group group = (Group) ViewBindings.findChildViewById(view, i10);
                                if (group != null) {
                                    i10 = R.id.share_subTitle;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i10);
                                    if (textView != null) {
                                        i10 = R.id.share_title;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i10);
                                        if (textView2 != null) {
                                            i10 = R.id.titleToolbar;
                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i10);
                                            if (toolbar != null) {
                                                // Argument order follows the private constructor,
                                                // not the lookup order: root, spinner, banner
                                                // binding, image button, separator binding, then the
                                                // two buttons, group, subtitle, title and toolbar.
                                                return new LivetrackFragmentBinding((ConstraintLayout) view, spinner, bind, appCompatImageButton, bind2, button, button2, group, textView, textView2, toolbar);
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i10)));
    }
}
