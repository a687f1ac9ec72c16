/*
 * Binds the map item row layout: a ConstraintLayout root with a delete ImageButton, a name label
 * and a size label. inflate delegates to bind, which resolves the children in order and throws a
 * NullPointerException naming the first missing id. Unlike the button rows, the root is not itself
 * one of the typed children here.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapSettingsItemMapItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteMapButton;

  @NonNull
  public final TextView mapNameLabel;

  @NonNull
  public final TextView mapSizeLabel;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsItemMapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsItemMapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_settings_item_map_item, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemMapItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteMapButton, @NonNull TextView mapNameLabel,
      @NonNull TextView mapSizeLabel) {
    this.rootView = rootView;
    this.deleteMapButton = deleteMapButton;
    this.mapNameLabel = mapNameLabel;
    this.mapSizeLabel = mapSizeLabel;
  }

  @NonNull
  public static MapSettingsItemMapItemBinding bind(@NonNull View rootView) {
    int id;
    // Order is delete_map_button, map_name_label, map_size_label; if only the size label is
    // absent, the first two lookups succeed and the message names map_size_label.
    missingId: {
      id = R.id.delete_map_button;
      ImageButton deleteMapButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.delete_map_button);
      if (deleteMapButton == null) {
        break missingId;
      }

      id = R.id.map_name_label;
      TextView mapNameLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.map_name_label);
      if (mapNameLabel == null) {
        break missingId;
      }

      id = R.id.map_size_label;
      TextView mapSizeLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.map_size_label);
      if (mapSizeLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and this is checked only after all three children are
      // found, so a wrong root type with a missing child reports the missing id instead.
      return new MapSettingsItemMapItemBinding((ConstraintLayout) rootView, deleteMapButton, mapNameLabel, mapSizeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
