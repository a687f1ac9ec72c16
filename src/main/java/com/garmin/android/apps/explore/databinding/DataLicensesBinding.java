/*
 * Gives typed access to the data_licenses layout: its LinearLayout root, an AppCompatTextView and
 * a Toolbar. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * both children by id and fails with a NullPointerException naming the first one that is absent.
 * Both children are required, so neither field is null on a built instance.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DataLicensesBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatTextView chinaNavinfoLicense;

    public final Toolbar toolbar;

    public static DataLicensesBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DataLicensesBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root. The parent, if
        // given, only supplies layout params.
        android.view.View root = layoutInflater.inflate(R.layout.data_licenses, parent, false);
        // A true flag with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DataLicensesBinding(LinearLayout rootView, AppCompatTextView chinaNavinfoLicense,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.chinaNavinfoLicense = chinaNavinfoLicense;
        this.toolbar = toolbar;
    }

    public static DataLicensesBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Checked first, so when both children are missing the message names this one, not the
            // toolbar.
            id = R.id.china_navinfo_license;
            AppCompatTextView chinaNavinfoLicense =
                    (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (chinaNavinfoLicense == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind is given a root that is not a
            // LinearLayout.
            return new DataLicensesBinding((LinearLayout) rootView, chinaNavinfoLicense, toolbar);
        }
        // With only the toolbar missing, id still holds R.id.toolbar, and the message is "Missing
        // required view with ID: " followed by a name ending in :id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
