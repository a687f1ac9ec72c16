/*
 * Binds the country_setting_row layout, a lone TextView that is both the root and the
 * checkableRowName field; inflate creates it detached, adds it to a parent when asked, and bind
 * wraps it after a null check.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class CountrySettingRowBinding implements ViewBinding {
    private final TextView rootView;

    /**
     * Same object as rootView, since bind passes the one TextView for both arguments.
     */
    public final TextView checkableRowName;

    public static CountrySettingRowBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    public static CountrySettingRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.country_setting_row, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private CountrySettingRowBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        this.checkableRowName = textView2;
    }

    public static CountrySettingRowBinding bind(View view) {
        // Only null input is rejected, with the message "rootView"; a view of any other class
        // fails at the TextView cast.
        if (view != null) {
            TextView textView = (TextView) view;
            return new CountrySettingRowBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
