/*
 * Binds the line setting row layout, a ConstraintLayout root holding an ExploreListIconButton and
 * a SwitchCompat. Both inflate overloads end in bind, which looks up the two children by id and
 * builds the holder only when both exist; otherwise it throws a NullPointerException naming the
 * missing id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ui.collection.ExploreListIconButton;

public final class MapSettingsItemLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.map_setting_line; the view there must be an ExploreListIconButton or the cast
   * in bind fails.
   */
  @NonNull
  public final ExploreListIconButton mapSettingLine;

  @NonNull
  public final SwitchCompat mapSettingLineSwitch;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsItemLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsItemLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_settings_item_line, parent, false);
    // Inflation never attaches; this call does, and only when requested with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExploreListIconButton mapSettingLine, @NonNull SwitchCompat mapSettingLineSwitch) {
    this.rootView = rootView;
    this.mapSettingLine = mapSettingLine;
    this.mapSettingLineSwitch = mapSettingLineSwitch;
  }

  @NonNull
  public static MapSettingsItemLineBinding bind(@NonNull View rootView) {
    int id;
    // The button is resolved before the switch, so if both are missing the message names
    // map_setting_line, the first one checked.
    missingId: {
      id = R.id.map_setting_line;
      ExploreListIconButton mapSettingLine = (ExploreListIconButton) ViewBindings.findChildViewById(rootView, R.id.map_setting_line);
      if (mapSettingLine == null) {
        break missingId;
      }

      id = R.id.map_setting_line_switch;
      SwitchCompat mapSettingLineSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.map_setting_line_switch);
      if (mapSettingLineSwitch == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and it is checked only after both
      // children were found.
      return new MapSettingsItemLineBinding((ConstraintLayout) rootView, mapSettingLine, mapSettingLineSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
