/*
 * Binds the three views of a map-download item in its plain state: an icon, a size text and a
 * type-and-name text. Either inflate overload passes the inflated root to bind. bind verifies each
 * id in declaration order and throws on the first absent one. The fields are final and filled only
 * by the private constructor that bind calls.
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
 * Class to inflate the layout at /res/layout/map_auto_download_item_normal.xml */
public final class MapAutoDownloadItemNormalBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView here, while MapAutoDownloadItemBinding binds the same id as an
   * ImageButton. Each lookup is limited to its own root, so the two layouts never share views.
   */
  public final AppCompatImageView mapAutoDownloadIcon;

  public final TextView mapAutoDownloadSizeTextView;

  public final TextView mapTypeAndNameTextView;

  /**
   * Passes a null parent and no attach. The caller must place getRoot() into a container.
   */
  public static MapAutoDownloadItemNormalBinding inflate(LayoutInflater inflater) {
    return MapAutoDownloadItemNormalBinding.inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static MapAutoDownloadItemNormalBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the item's root. addView below runs only when
    // attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.map_auto_download_item_normal, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }

    return MapAutoDownloadItemNormalBinding.bind(root);
  }

  private MapAutoDownloadItemNormalBinding(ConstraintLayout rootView,
      AppCompatImageView mapAutoDownloadIcon,
      TextView mapAutoDownloadSizeTextView, TextView mapTypeAndNameTextView) {
    this.rootView = rootView;
    this.mapAutoDownloadIcon = mapAutoDownloadIcon;
    this.mapAutoDownloadSizeTextView = mapAutoDownloadSizeTextView;
    this.mapTypeAndNameTextView = mapTypeAndNameTextView;
  }

  public static MapAutoDownloadItemNormalBinding bind(View rootView) {
    int id;
    // Lookup order is icon, size text, type-and-name text. A break at any step leaves id on that
    // view's id and skips the rest.
    missingId: {
      id = R.id.mapAutoDownloadIcon;
      AppCompatImageView mapAutoDownloadIcon = ViewBindings.findChildViewById(rootView,id);
      if (mapAutoDownloadIcon == null) {
        break missingId;
      }
      id = R.id.mapAutoDownloadSizeTextView;
      TextView mapAutoDownloadSizeTextView = ViewBindings.findChildViewById(rootView,id);
      if (mapAutoDownloadSizeTextView == null) {
        break missingId;
      }
      id = R.id.mapTypeAndNameTextView;
      TextView mapTypeAndNameTextView = ViewBindings.findChildViewById(rootView,id);
      if (mapTypeAndNameTextView == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout only after all three lookups succeed.
      return new MapAutoDownloadItemNormalBinding((ConstraintLayout) rootView, mapAutoDownloadIcon,
          mapAutoDownloadSizeTextView, mapTypeAndNameTextView);
    }
    // If the size text is absent, the message ends in ":id/mapAutoDownloadSizeTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
