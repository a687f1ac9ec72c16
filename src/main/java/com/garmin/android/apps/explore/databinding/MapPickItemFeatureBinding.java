/*
 * Binds the map_pick_item_feature layout: a ConstraintLayout root with a text view for the feature
 * name. The root is exposed a second time as mapPickItemContainer. bind finds featureName under
 * the root and throws with that id's resource name if it is absent; inflate just inflates and
 * delegates to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapPickItemFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView featureName;

  /**
   * Holds the same ConstraintLayout object as rootView rather than a child found by id.
   */
  @NonNull
  public final ConstraintLayout mapPickItemContainer;

  private MapPickItemFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView featureName, @NonNull ConstraintLayout mapPickItemContainer) {
    this.rootView = rootView;
    this.featureName = featureName;
    this.mapPickItemContainer = mapPickItemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPickItemFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPickItemFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_pick_item_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPickItemFeatureBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.feature_name;
      // Searches below rootView for the id; a null result sends control past the block to the
      // exception.
      AppCompatTextView featureName = ViewBindings.findChildViewById(rootView, id);
      if (featureName == null) {
        break missingId;
      }

      // No lookup is needed since the container is the root, so only featureName can be missing.
      ConstraintLayout mapPickItemContainer = (ConstraintLayout) rootView;

      // Both casts assume a ConstraintLayout root; another root type throws ClassCastException.
      return new MapPickItemFeatureBinding((ConstraintLayout) rootView, featureName,
          mapPickItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
