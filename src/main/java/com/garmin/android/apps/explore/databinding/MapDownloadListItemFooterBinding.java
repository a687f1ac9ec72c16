/*
 * Gives typed access to a list footer layout rooted in a LinearLayout whose only required child is
 * the expand toggle button. inflate loads the layout and passes its root to bind, which returns
 * the binding or throws if the button is absent.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapDownloadListItemFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mapDownloadToggleExpandButton;

  private MapDownloadListItemFooterBinding(@NonNull LinearLayout rootView,
      @NonNull Button mapDownloadToggleExpandButton) {
    this.rootView = rootView;
    this.mapDownloadToggleExpandButton = mapDownloadToggleExpandButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDownloadListItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDownloadListItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true the root is added to parent
    // afterward, so parent must then be non-null.
    View root = inflater.inflate(R.layout.map_download_list_item_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDownloadListItemFooterBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed: the null check throws at once, and the
    // message carries the button's resource name from getResourceName.
    int id = R.id.map_download_toggle_expand_button;
    Button mapDownloadToggleExpandButton = (Button) ViewBindings.findChildViewById(rootView, id);
    if (mapDownloadToggleExpandButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast throws ClassCastException if the footer's top view is not a LinearLayout.
    return new MapDownloadListItemFooterBinding((LinearLayout) rootView,
        mapDownloadToggleExpandButton);
  }
}
