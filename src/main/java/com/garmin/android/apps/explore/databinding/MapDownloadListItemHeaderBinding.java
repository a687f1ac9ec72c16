/*
 * Gives typed access to the header row of the map download list, rooted in a ConstraintLayout with
 * seven required children: a barrier, a chevron image, and the description, icon, name, progress
 * and size views. inflate loads the header layout and hands its root to bind. bind looks each
 * child up by id in a fixed order and either builds the binding or throws, naming the first one
 * missing. The public fields are final, so the binding does not change after bind returns.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapDownloadListItemHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper rather than a drawn widget, yet still required: removing it from the
   * layout makes bind fail.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Typed as AppCompatImageView rather than ImageView, so the layout element must be that class or
   * a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView mapDownloadItemChevron;

  @NonNull
  public final TextView mapDownloadItemDescription;

  @NonNull
  public final ImageView mapDownloadItemIcon;

  @NonNull
  public final TextView mapDownloadItemName;

  @NonNull
  public final ProgressBar mapDownloadItemProgress;

  @NonNull
  public final TextView mapDownloadItemSize;

  private MapDownloadListItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatImageView mapDownloadItemChevron,
      @NonNull TextView mapDownloadItemDescription, @NonNull ImageView mapDownloadItemIcon,
      @NonNull TextView mapDownloadItemName, @NonNull ProgressBar mapDownloadItemProgress,
      @NonNull TextView mapDownloadItemSize) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.mapDownloadItemChevron = mapDownloadItemChevron;
    this.mapDownloadItemDescription = mapDownloadItemDescription;
    this.mapDownloadItemIcon = mapDownloadItemIcon;
    this.mapDownloadItemName = mapDownloadItemName;
    this.mapDownloadItemProgress = mapDownloadItemProgress;
    this.mapDownloadItemSize = mapDownloadItemSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDownloadListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDownloadListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so parent only informs layout params; when attachToParent is true the
    // root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.map_download_list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDownloadListItemHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, reports its resource name.
    int id;
    // Lookups run from barrier to size; a null at any step breaks to the throw with id left at
    // that step. So if both the chevron and the size view are missing, only the chevron is
    // reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.map_download_item_chevron;
      AppCompatImageView mapDownloadItemChevron =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadItemChevron == null) {
        break missingId;
      }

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

      id = R.id.map_download_item_size;
      TextView mapDownloadItemSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadItemSize == null) {
        break missingId;
      }

      // Reached only once all seven lookups have succeeded; the root cast throws
      // ClassCastException if the header's top view is not a ConstraintLayout.
      return new MapDownloadListItemHeaderBinding((ConstraintLayout) rootView, barrier,
          mapDownloadItemChevron, mapDownloadItemDescription, mapDownloadItemIcon,
          mapDownloadItemName, mapDownloadItemProgress, mapDownloadItemSize);
    }
    // getResourceName turns the numeric id into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
