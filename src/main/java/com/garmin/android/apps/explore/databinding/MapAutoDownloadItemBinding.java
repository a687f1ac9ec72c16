/*
 * Binds a map-download list item with six required views: a constraint barrier, an icon button,
 * main and size texts, a cancel image and a progress bar. Both inflate paths finish in bind. bind
 * looks each id up in declaration order, stops at the first absent one and throws with its
 * resource name. Otherwise it builds an instance whose public final fields are all non-null.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Class to inflate the layout at /res/layout/map_auto_download_item.xml */
public final class MapAutoDownloadItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions itself against the views it references.
   * It is still a View with an id, so it is looked up and required like the rest.
   */
  public final Barrier mapAutoDownloadBarrier;

  public final ImageButton mapAutoDownloadIcon;

  public final TextView mapAutoDownloadMainTextView;

  public final TextView mapAutoDownloadSizeTextView;

  /**
   * Typed as ImageView here, while the in-progress item binds the same id as a TextView. The type
   * each binding expects must match the view in its own layout.
   */
  public final ImageView mapAutomaticDownloadCancel;

  public final ProgressBar mapAutomaticDownloadProgress;

  /**
   * Inflates with a null parent and leaves the root detached. The caller must add getRoot() to a
   * hierarchy.
   */
  public static MapAutoDownloadItemBinding inflate(LayoutInflater inflater) {
    return MapAutoDownloadItemBinding.inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static MapAutoDownloadItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the item root rather than parent.
    // parent is only used for layout params here and for the manual addView below, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.map_auto_download_item, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }

    return MapAutoDownloadItemBinding.bind(root);
  }

  private MapAutoDownloadItemBinding(ConstraintLayout rootView,
      Barrier mapAutoDownloadBarrier, ImageButton mapAutoDownloadIcon,
      TextView mapAutoDownloadMainTextView,
      TextView mapAutoDownloadSizeTextView,
      ImageView mapAutomaticDownloadCancel,
      ProgressBar mapAutomaticDownloadProgress) {
    this.rootView = rootView;
    this.mapAutoDownloadBarrier = mapAutoDownloadBarrier;
    this.mapAutoDownloadIcon = mapAutoDownloadIcon;
    this.mapAutoDownloadMainTextView = mapAutoDownloadMainTextView;
    this.mapAutoDownloadSizeTextView = mapAutoDownloadSizeTextView;
    this.mapAutomaticDownloadCancel = mapAutomaticDownloadCancel;
    this.mapAutomaticDownloadProgress = mapAutomaticDownloadProgress;
  }

  public static MapAutoDownloadItemBinding bind(View rootView) {
    int id;
    // id is updated before each lookup. After a break it holds the failed id, which the error path
    // below relies on.
    missingId: {
      id = R.id.mapAutoDownloadBarrier;
      // The generic findChildViewById is cast on assignment. A view of another class under this id
      // throws ClassCastException here, before the null check.
      Barrier mapAutoDownloadBarrier = ViewBindings.findChildViewById(rootView,id);
      if (mapAutoDownloadBarrier == null) {
        break missingId;
      }
      id = R.id.mapAutoDownloadIcon;
      ImageButton mapAutoDownloadIcon = ViewBindings.findChildViewById(rootView,id);
      if (mapAutoDownloadIcon == null) {
        break missingId;
      }
      id = R.id.mapAutoDownloadMainTextView;
      TextView mapAutoDownloadMainTextView = ViewBindings.findChildViewById(rootView,id);
      if (mapAutoDownloadMainTextView == null) {
        break missingId;
      }
      id = R.id.mapAutoDownloadSizeTextView;
      TextView mapAutoDownloadSizeTextView = ViewBindings.findChildViewById(rootView,id);
      if (mapAutoDownloadSizeTextView == null) {
        break missingId;
      }
      id = R.id.mapAutomaticDownloadCancel;
      ImageView mapAutomaticDownloadCancel = ViewBindings.findChildViewById(rootView,id);
      if (mapAutomaticDownloadCancel == null) {
        break missingId;
      }
      id = R.id.mapAutomaticDownloadProgress;
      ProgressBar mapAutomaticDownloadProgress = ViewBindings.findChildViewById(rootView,id);
      if (mapAutomaticDownloadProgress == null) {
        break missingId;
      }
      // All six views were found to reach this point. The cast then requires the root to be a
      // ConstraintLayout.
      return new MapAutoDownloadItemBinding((ConstraintLayout) rootView, mapAutoDownloadBarrier,
          mapAutoDownloadIcon, mapAutoDownloadMainTextView, mapAutoDownloadSizeTextView,
          mapAutomaticDownloadCancel, mapAutomaticDownloadProgress);
    }
    // For a missing barrier, the message ends in ":id/mapAutoDownloadBarrier". No later ids are
    // checked once one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
