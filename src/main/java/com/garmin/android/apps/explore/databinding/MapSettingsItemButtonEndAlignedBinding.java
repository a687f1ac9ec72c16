/*
 * Gives typed access to the single Button in the end-aligned button row, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which requires the button child and otherwise
 * throws a NullPointerException carrying the button's resource name.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapSettingsItemButtonEndAlignedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mapSettingButton;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsItemButtonEndAlignedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no parent-derived layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsItemButtonEndAlignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_settings_item_button_end_aligned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemButtonEndAlignedBinding(@NonNull LinearLayout rootView,
      @NonNull Button mapSettingButton) {
    this.rootView = rootView;
    this.mapSettingButton = mapSettingButton;
  }

  @NonNull
  public static MapSettingsItemButtonEndAlignedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets one failure path serve every lookup; here there is just one,
    // mapSettingButton.
    missingId: {
      id = R.id.mapSettingButton;
      Button mapSettingButton = (Button) ViewBindings.findChildViewById(rootView, R.id.mapSettingButton);
      if (mapSettingButton == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new MapSettingsItemButtonEndAlignedBinding((LinearLayout) rootView, mapSettingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
