/*
 * Binds the layer type row layout: a ConstraintLayout root used as the row's button, a radio
 * button field named checkBox, the layer name text and an image button. inflate creates the view
 * tree and delegates to bind, which checks the three children in order and throws a
 * NullPointerException naming the first it cannot find. getRoot and button return the same object.
 */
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

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapSettingsItemLayerTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout button;

  /**
   * The view under R.id.checkBox must be an AppCompatRadioButton or a subclass, or the cast in
   * bind throws ClassCastException.
   */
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
    View root = inflater.inflate(R.layout.map_settings_item_layer_type, parent, false);
    // Attaching is separate from inflation; a true flag with a null parent throws from addView.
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
    // The root itself is the button, so it is cast instead of looked up.
    ConstraintLayout button = (ConstraintLayout) rootView;

    int id;
    // Lookup order is checkBox, layerName, mapsButton; when only mapsButton is missing, id holds
    // R.id.mapsButton at the break and the error names it.
    missingId: {
      id = R.id.checkBox;
      AppCompatRadioButton checkBox = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, R.id.checkBox);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.layerName;
      AppCompatTextView layerName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.layerName);
      if (layerName == null) {
        break missingId;
      }

      id = R.id.mapsButton;
      AppCompatImageButton mapsButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, R.id.mapsButton);
      if (mapsButton == null) {
        break missingId;
      }

      return new MapSettingsItemLayerTypeBinding((ConstraintLayout) rootView, button, checkBox, layerName, mapsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
