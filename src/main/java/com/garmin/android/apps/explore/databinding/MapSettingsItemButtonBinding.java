/*
 * Binds the map setting button row layout, whose root is a ConstraintLayout, to typed fields for
 * its secondary text, main text and icon. inflate builds the view tree and passes it to bind,
 * which checks each required child in turn and either returns the holder or throws naming the
 * first absent id. The root appears twice, through getRoot and as mapSettingButton, so both refer
 * to one object.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapSettingsItemButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns both from the one view passed in.
   */
  @NonNull
  public final ConstraintLayout mapSettingButton;

  @NonNull
  public final TextView mapSettingButtonSecondary;

  @NonNull
  public final TextView mapSettingButtonText;

  @NonNull
  public final AppCompatImageView mapSettingIcon;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_settings_item_button, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException, so
    // callers asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mapSettingButton, @NonNull TextView mapSettingButtonSecondary,
      @NonNull TextView mapSettingButtonText, @NonNull AppCompatImageView mapSettingIcon) {
    this.rootView = rootView;
    this.mapSettingButton = mapSettingButton;
    this.mapSettingButtonSecondary = mapSettingButtonSecondary;
    this.mapSettingButtonText = mapSettingButtonText;
    this.mapSettingIcon = mapSettingIcon;
  }

  @NonNull
  public static MapSettingsItemButtonBinding bind(@NonNull View rootView) {
    // The root view itself serves as mapSettingButton, so no child lookup is needed; a root that
    // is not a ConstraintLayout fails here with ClassCastException before any id is checked.
    ConstraintLayout mapSettingButton = (ConstraintLayout) rootView;

    int id;
    // Lookups run secondary text, main text, then icon, and id is set before each; if both texts
    // are found but the icon is not, the thrown message names mapSettingIcon.
    missingId: {
      id = R.id.mapSettingButtonSecondary;
      TextView mapSettingButtonSecondary = (TextView) ViewBindings.findChildViewById(rootView, R.id.mapSettingButtonSecondary);
      if (mapSettingButtonSecondary == null) {
        break missingId;
      }

      id = R.id.mapSettingButtonText;
      TextView mapSettingButtonText = (TextView) ViewBindings.findChildViewById(rootView, R.id.mapSettingButtonText);
      if (mapSettingButtonText == null) {
        break missingId;
      }

      id = R.id.mapSettingIcon;
      AppCompatImageView mapSettingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.mapSettingIcon);
      if (mapSettingIcon == null) {
        break missingId;
      }

      return new MapSettingsItemButtonBinding((ConstraintLayout) rootView, mapSettingButton, mapSettingButtonSecondary, mapSettingButtonText, mapSettingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
