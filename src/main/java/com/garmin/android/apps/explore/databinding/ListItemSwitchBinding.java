/*
 * Wraps list_item_switch, whose root is a SwitchCompat, and exposes it both through getRoot and as
 * listItemSwitch. inflate always inflates without attaching so it receives the switch itself, then
 * adds it to the parent when attach is true.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemSwitchBinding implements ViewBinding {
    public final SwitchCompat listItemSwitch;
    /**
     * Same object as listItemSwitch.
     */
    private final SwitchCompat rootView;

    public static ListItemSwitchBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public SwitchCompat getRoot() {
        return this.rootView;
    }

    public static ListItemSwitchBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        inflate = layoutInflater.inflate(R.layout.list_item_switch, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        viewGroup.addView(inflate);
        return bind(inflate);
    }

    private ListItemSwitchBinding(SwitchCompat switchCompat, SwitchCompat switchCompat2) {
        this.rootView = switchCompat;
        this.listItemSwitch = switchCompat2;
    }

    /**
     * Throws a NullPointerException with message rootView for null input. Otherwise casts to
     * SwitchCompat, so a view of another class fails with a ClassCastException.
     */
    public static ListItemSwitchBinding bind(View view) {
        if (view != null) {
            SwitchCompat switchCompat = (SwitchCompat) view;
            return new ListItemSwitchBinding(switchCompat, switchCompat);
        }
        throw new NullPointerException("rootView");
    }
}
