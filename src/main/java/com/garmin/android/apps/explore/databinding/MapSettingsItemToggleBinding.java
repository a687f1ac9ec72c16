/*
 * Binds the views of the map_settings_item_toggle layout, a LinearLayout row with an icon, a
 * switch and a label, to typed final fields. Callers use either inflate overload, which ends in
 * bind, or pass an already inflated row straight to bind. bind looks up each required child in
 * turn and throws NullPointerException, naming the resource, as soon as one is absent. The root
 * row is stored twice: as the private root and as the public mapSettingToggleButton field.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapSettingsItemToggleBinding implements ViewBinding {
    public final AppCompatImageView mapSettingIcon;

    public final SwitchCompat mapSettingSwitch;

    public final TextView mapSettingSwitchText;

    /**
     * Same object as the root view, because bind passes the cast root for both arguments.
     */
    public final LinearLayout mapSettingToggleButton;

    private final LinearLayout rootView;

    /**
     * Private, so bind is the only way to get an instance, and bind passes only views it has
     * checked for null.
     */
    private MapSettingsItemToggleBinding(LinearLayout rootView, AppCompatImageView mapSettingIcon,
                                         SwitchCompat mapSettingSwitch, TextView mapSettingSwitchText,
                                         LinearLayout mapSettingToggleButton) {
        this.rootView = rootView;
        this.mapSettingIcon = mapSettingIcon;
        this.mapSettingSwitch = mapSettingSwitch;
        this.mapSettingSwitchText = mapSettingSwitchText;
        this.mapSettingToggleButton = mapSettingToggleButton;
    }

    public static MapSettingsItemToggleBinding bind(View rootView) {
        // id is reassigned before each lookup so the single failure path below reports the ID that
        // was searched last. For example, if the icon and switch are found but the label is not,
        // id holds R.id.mapSettingSwitchText when the message is built.
        int id = R.id.mapSettingIcon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatImageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            id = R.id.mapSettingSwitch;
            SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchCompat != null) {
                id = R.id.mapSettingSwitchText;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    // Throws ClassCastException if the view passed to bind is not a LinearLayout.
                    LinearLayout linearLayout = (LinearLayout) rootView;
                    return new MapSettingsItemToggleBinding(linearLayout, appCompatImageView, switchCompat,
                            textView, linearLayout);
                }
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    public static MapSettingsItemToggleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MapSettingsItemToggleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and then adds the view by hand. Inflating with
        // attachToRoot true would return the parent instead of the layout root, and bind needs the
        // root. When attachToParent is true, parent must be non-null.
        View view = inflater.inflate(R.layout.map_settings_item_toggle, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
