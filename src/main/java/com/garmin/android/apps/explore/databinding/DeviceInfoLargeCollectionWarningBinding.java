/*
 * Wraps an inflated layout whose LinearLayout root holds one required TextView, and keeps a direct
 * reference to that child. Both inflate overloads end in bind, which looks the child up once and
 * fails at once if it is absent, so holders of this object never search by id again.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceInfoLargeCollectionWarningBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView deviceInfoText;

    public static DeviceInfoLargeCollectionWarningBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent is passed to the inflater only so the root gets layout params from it. Attaching
     * is a separate addView done on request, so attachToParent true with a null parent fails
     * there.
     */
    public static DeviceInfoLargeCollectionWarningBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.device_info_large_collection_warning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceInfoLargeCollectionWarningBinding(LinearLayout rootView, TextView deviceInfoText) {
        this.rootView = rootView;
        this.deviceInfoText = deviceInfoText;
    }

    /**
     * A missing child throws NullPointerException carrying the id's full resource name. A root
     * that is not a LinearLayout fails the cast below instead.
     */
    public static DeviceInfoLargeCollectionWarningBinding bind(View view) {
        TextView deviceInfoText = (TextView)ViewBindings.findChildViewById(view, R.id.device_info_text);
        if (deviceInfoText == null) {
            String name = view.getResources().getResourceName(R.id.device_info_text);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return new DeviceInfoLargeCollectionWarningBinding((LinearLayout)view, deviceInfoText);
    }
}
