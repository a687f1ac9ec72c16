package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;
import com.garmin.android.apps.explore.R.ResourceIds;

import binding.ChildViews;
import binding.LayoutBinding;

/**
 * Binding for map_settings_item_layer_type. The root is also the container exposed as button, and
 * checkBox is typed as AppCompatRadioButton.
 */
public final class MapSettingsItemLayerTypeBinding implements LayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout button;

  @NonNull
  public final AppCompatRadioButton checkBox;

  @NonNull
  public final AppCompatTextView layerName;

  @NonNull
  public final AppCompatImageButton mapsButton;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsItemLayerTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsItemLayerTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that the item root is returned. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.map_settings_item_layer_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemLayerTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout button, @NonNull AppCompatRadioButton checkBox,
      @NonNull AppCompatTextView layerName, @NonNull AppCompatImageButton mapsButton) {
    this.rootView = rootView;
    this.button = button;
    this.checkBox = checkBox;
    this.layerName = layerName;
    this.mapsButton = mapsButton;
  }

  @NonNull
  public static MapSettingsItemLayerTypeBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException first.
    ConstraintLayout button = (ConstraintLayout) rootView;

    int id;
    // Lookups run in the order checkBox, layerName, mapsButton, and only the first missing ID is
    // reported. Each cast also requires the declared view to have exactly this type or a subtype.
    missingId: {
      id = ResourceIds.checkBox;
      AppCompatRadioButton checkBox = (AppCompatRadioButton) ChildViews.find(rootView, ResourceIds.checkBox);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds.layerName;
      AppCompatTextView layerName = (AppCompatTextView) ChildViews.find(rootView, ResourceIds.layerName);
      if (layerName == null) {
        break missingId;
      }

      id = ResourceIds.mapsButton;
      AppCompatImageButton mapsButton = (AppCompatImageButton) ChildViews.find(rootView, ResourceIds.mapsButton);
      if (mapsButton == null) {
        break missingId;
      }

      return new MapSettingsItemLayerTypeBinding((ConstraintLayout) rootView, button, checkBox, layerName, mapsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
