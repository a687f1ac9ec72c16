/*
 * Gives typed access to the header and body text, the image and the navigation toolbar of the
 * map_help_info_activity layout, whose root is a LinearLayout. inflate creates the view tree, and
 * bind resolves all four ids in a fixed order. bind throws a NullPointerException naming the first
 * id it cannot find, and calls the private constructor only when all four exist.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapHelpInfoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final Toolbar navigationToolbar;

  private MapHelpInfoActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull TextView header, @NonNull AppCompatImageView image,
      @NonNull Toolbar navigationToolbar) {
    this.rootView = rootView;
    this.body = body;
    this.header = header;
    this.image = image;
    this.navigationToolbar = navigationToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapHelpInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapHelpInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attaching follows below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.map_help_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapHelpInfoActivityBinding bind(@NonNull View rootView) {
    int id;
    // Checks run body, header, image, then navigationToolbar. If header and image are both
    // missing, the message names header, since the first break skips the remaining lookups.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.navigationToolbar;
      Toolbar navigationToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbar == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new MapHelpInfoActivityBinding((LinearLayout) rootView, body, header, image,
          navigationToolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
