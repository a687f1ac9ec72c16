/*
 * Binds the three views of a map-download item that is still running: a cancel text view, a
 * progress bar and a map type-and-size text. Instances come only from bind, which either inflate
 * overload calls with the freshly inflated root. bind throws a NullPointerException naming the
 * first required id it cannot find.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Class to inflate the layout at /res/layout/map_auto_download_in_progress_item.xml */
public final class MapAutoDownloadInProgressItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView here, while MapAutoDownloadItemBinding binds the same id as an ImageView.
   * Each class's field type follows its own layout, and a mismatch would make bind throw
   * ClassCastException.
   */
  public final TextView mapAutomaticDownloadCancel;

  public final ProgressBar mapAutomaticDownloadProgress;

  public final TextView mapTypeAndSizeTextView;

  /**
   * Inflates without a parent or attach. The root therefore has no parent-derived layout params
   * until the caller adds it.
   */
  public static MapAutoDownloadInProgressItemBinding inflate(LayoutInflater inflater) {
    return MapAutoDownloadInProgressItemBinding.inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static MapAutoDownloadInProgressItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item root that bind expects. Attaching is
    // done below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.map_auto_download_in_progress_item, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }

    return MapAutoDownloadInProgressItemBinding.bind(root);
  }

  private MapAutoDownloadInProgressItemBinding(ConstraintLayout rootView,
      TextView mapAutomaticDownloadCancel,
      ProgressBar mapAutomaticDownloadProgress, TextView mapTypeAndSizeTextView) {
    this.rootView = rootView;
    this.mapAutomaticDownloadCancel = mapAutomaticDownloadCancel;
    this.mapAutomaticDownloadProgress = mapAutomaticDownloadProgress;
    this.mapTypeAndSizeTextView = mapTypeAndSizeTextView;
  }

  public static MapAutoDownloadInProgressItemBinding bind(View rootView) {
    int id;
    // A break from any check skips the remaining lookups. Checks run in this order: cancel,
    // progress, type-and-size.
    missingId: {
      id = R.id.mapAutomaticDownloadCancel;
      TextView mapAutomaticDownloadCancel = ViewBindings.findChildViewById(rootView,id);
      if (mapAutomaticDownloadCancel == null) {
        break missingId;
      }
      id = R.id.mapAutomaticDownloadProgress;
      ProgressBar mapAutomaticDownloadProgress = ViewBindings.findChildViewById(rootView,id);
      if (mapAutomaticDownloadProgress == null) {
        break missingId;
      }
      id = R.id.mapTypeAndSizeTextView;
      TextView mapTypeAndSizeTextView = ViewBindings.findChildViewById(rootView,id);
      if (mapTypeAndSizeTextView == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout. The cast is reached only after all three views were
      // found.
      return new MapAutoDownloadInProgressItemBinding((ConstraintLayout) rootView,
          mapAutomaticDownloadCancel, mapAutomaticDownloadProgress, mapTypeAndSizeTextView);
    }
    // Reports only the first missing id. If both cancel and progress are absent, the message names
    // mapAutomaticDownloadCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
