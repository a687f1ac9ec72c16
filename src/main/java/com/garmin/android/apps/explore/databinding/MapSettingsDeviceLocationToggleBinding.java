/*
 * Binds the map_settings_device_location_toggle layout: a ConstraintLayout root holding a switch
 * and two text views, with the root exposed again as mapSettingToggleButton. bind looks up the
 * switch, the sub-text and the main text, in that order, under the root. The first one not found
 * stops the block, and a NullPointerException names its resource. Only when all three are found is
 * the root cast and the binding built. inflate inflates the tree and hands its root to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapSettingsDeviceLocationToggleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat mapSettingSwitch;

  @NonNull
  public final TextView mapSettingSwitchSubText;

  @NonNull
  public final TextView mapSettingSwitchText;

  /**
   * Same object as rootView; it is not looked up by id, so it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout mapSettingToggleButton;

  private MapSettingsDeviceLocationToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat mapSettingSwitch, @NonNull TextView mapSettingSwitchSubText,
      @NonNull TextView mapSettingSwitchText, @NonNull ConstraintLayout mapSettingToggleButton) {
    this.rootView = rootView;
    this.mapSettingSwitch = mapSettingSwitch;
    this.mapSettingSwitchSubText = mapSettingSwitchSubText;
    this.mapSettingSwitchText = mapSettingSwitchText;
    this.mapSettingToggleButton = mapSettingToggleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsDeviceLocationToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSettingsDeviceLocationToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_settings_device_location_toggle, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent for addView to be called on.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSettingsDeviceLocationToggleBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.mapSettingSwitch;
      // Lookup order decides the error: with the switch present but both texts absent, the message
      // names mapSettingSwitchSubText.
      SwitchCompat mapSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mapSettingSwitch == null) {
        break missingId;
      }

      id = R.id.mapSettingSwitchSubText;
      TextView mapSettingSwitchSubText = ViewBindings.findChildViewById(rootView, id);
      if (mapSettingSwitchSubText == null) {
        break missingId;
      }

      id = R.id.mapSettingSwitchText;
      TextView mapSettingSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (mapSettingSwitchText == null) {
        break missingId;
      }

      // This cast runs only after all lookups succeed, so a wrong root type shows up as
      // ClassCastException only on otherwise complete layouts.
      ConstraintLayout mapSettingToggleButton = (ConstraintLayout) rootView;

      return new MapSettingsDeviceLocationToggleBinding((ConstraintLayout) rootView,
          mapSettingSwitch, mapSettingSwitchSubText, mapSettingSwitchText, mapSettingToggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
