/*
 * Binds the three views of a finished map-download list item: a check-mark image, a done label and
 * a text for map type and size. Both inflate overloads hand the inflated root to bind. bind checks
 * the three ids in declaration order and throws on the first one that is absent.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Class to inflate the layout at /res/layout/map_auto_download_done_item.xml */
public final class MapAutoDownloadDoneItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView mapAutoDownloadCheckMark;

  public final TextView mapAutoDownloadDoneLabel;

  public final TextView mapTypeAndSizeTextView;

  /**
   * Uses a null parent and no attach, so the caller is responsible for placing getRoot() into a
   * container.
   */
  public static MapAutoDownloadDoneItemBinding inflate(LayoutInflater inflater) {
    return MapAutoDownloadDoneItemBinding.inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static MapAutoDownloadDoneItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // inflate is never told to attach, so it returns the item's root. When attachToParent is true,
    // parent is added to by hand and must not be null.
    View root = inflater.inflate(R.layout.map_auto_download_done_item, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }

    return MapAutoDownloadDoneItemBinding.bind(root);
  }

  private MapAutoDownloadDoneItemBinding(ConstraintLayout rootView,
      AppCompatImageView mapAutoDownloadCheckMark,
      TextView mapAutoDownloadDoneLabel, TextView mapTypeAndSizeTextView) {
    this.rootView = rootView;
    this.mapAutoDownloadCheckMark = mapAutoDownloadCheckMark;
    this.mapAutoDownloadDoneLabel = mapAutoDownloadDoneLabel;
    this.mapTypeAndSizeTextView = mapTypeAndSizeTextView;
  }

  public static MapAutoDownloadDoneItemBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup. If a break occurs, the error path below reads the id of
    // the view that was missing.
    missingId: {
      id = R.id.mapAutoDownloadCheckMark;
      AppCompatImageView mapAutoDownloadCheckMark = ViewBindings.findChildViewById(rootView,id);
      if (mapAutoDownloadCheckMark == null) {
        break missingId;
      }
      id = R.id.mapAutoDownloadDoneLabel;
      TextView mapAutoDownloadDoneLabel = ViewBindings.findChildViewById(rootView,id);
      if (mapAutoDownloadDoneLabel == null) {
        break missingId;
      }
      // The in-progress item uses the same id. Each lookup is scoped to rootView, so this binding
      // only ever gets the view from its own tree.
      id = R.id.mapTypeAndSizeTextView;
      TextView mapTypeAndSizeTextView = ViewBindings.findChildViewById(rootView,id);
      if (mapTypeAndSizeTextView == null) {
        break missingId;
      }
      // The constructor is private and called only here, after every null check. The public fields
      // are therefore always non-null.
      return new MapAutoDownloadDoneItemBinding((ConstraintLayout) rootView,
          mapAutoDownloadCheckMark, mapAutoDownloadDoneLabel, mapTypeAndSizeTextView);
    }
    // If the check mark is absent, the message ends in ":id/mapAutoDownloadCheckMark".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
