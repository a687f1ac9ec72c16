/*
 * Gives typed access to the four child views of one map download list row, rooted in a
 * ConstraintLayout. inflate loads the row layout and passes its root to bind. bind finds the
 * description, icon, name and progress views by id and builds the binding only if all four exist;
 * otherwise it throws, naming the first one missing.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapDownloadListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mapDownloadItemDescription;

  @NonNull
  public final ImageView mapDownloadItemIcon;

  @NonNull
  public final TextView mapDownloadItemName;

  @NonNull
  public final ProgressBar mapDownloadItemProgress;

  /**
   * Reached only through bind, after each argument has been checked for null.
   */
  private MapDownloadListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mapDownloadItemDescription, @NonNull ImageView mapDownloadItemIcon,
      @NonNull TextView mapDownloadItemName, @NonNull ProgressBar mapDownloadItemProgress) {
    this.rootView = rootView;
    this.mapDownloadItemDescription = mapDownloadItemDescription;
    this.mapDownloadItemIcon = mapDownloadItemIcon;
    this.mapDownloadItemName = mapDownloadItemName;
    this.mapDownloadItemProgress = mapDownloadItemProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDownloadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so parent only supplies layout params; the row is added
    // afterward only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.map_download_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDownloadListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, reports its resource name.
    int id;
    // Example: with the icon absent, the description is found, the icon check breaks with id set
    // to R.id.map_download_item_icon, and the message names that resource, while name and progress
    // are never searched.
    missingId: {
      id = R.id.map_download_item_description;
      TextView mapDownloadItemDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadItemDescription == null) {
        break missingId;
      }

      id = R.id.map_download_item_icon;
      ImageView mapDownloadItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadItemIcon == null) {
        break missingId;
      }

      id = R.id.map_download_item_name;
      TextView mapDownloadItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadItemName == null) {
        break missingId;
      }

      id = R.id.map_download_item_progress;
      ProgressBar mapDownloadItemProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadItemProgress == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new MapDownloadListItemBinding((ConstraintLayout) rootView, mapDownloadItemDescription,
          mapDownloadItemIcon, mapDownloadItemName, mapDownloadItemProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
