/*
 * Binds the map_layers_course_creator layout: a LinearLayout root holding a RecyclerView that
 * callers reach through a public field. The inflate overloads build the view tree and hand the
 * root to bind. bind looks up the list and throws with the resource name of the id if the list is
 * absent. A binding therefore exists only when the list was found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapLayersCourseCreatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only by the constructor, which bind calls after a successful lookup, so it is non-null
   * once the binding exists.
   */
  @NonNull
  public final RecyclerView mapLayersCourseCreatorItemsList;

  private MapLayersCourseCreatorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mapLayersCourseCreatorItemsList) {
    this.rootView = rootView;
    this.mapLayersCourseCreatorItemsList = mapLayersCourseCreatorItemsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayersCourseCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayersCourseCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_layers_course_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayersCourseCreatorBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.mapLayersCourseCreatorItemsList;
      RecyclerView mapLayersCourseCreatorItemsList = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersCourseCreatorItemsList == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new MapLayersCourseCreatorBinding((LinearLayout) rootView,
          mapLayersCourseCreatorItemsList);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
