/*
 * Binds the navigation_lead_device_item layout: a ConstraintLayout root with a check-mark image, a
 * device image and a device name text. Inflation goes through inflate, which always calls bind on
 * the new root. bind resolves the three IDs in order and either returns a binding holding all of
 * them or throws a NullPointerException naming the first ID it could not find.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationLeadDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other view fields, it is final and public, so callers change the view's state but
   * cannot swap which view the binding points to.
   */
  @NonNull
  public final AppCompatImageView navigationSelectCheckMarkImage;

  @NonNull
  public final AppCompatImageView navigationSelectDeviceImage;

  @NonNull
  public final TextView navigationSelectDeviceName;

  private NavigationLeadDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView navigationSelectCheckMarkImage,
      @NonNull AppCompatImageView navigationSelectDeviceImage,
      @NonNull TextView navigationSelectDeviceName) {
    this.rootView = rootView;
    this.navigationSelectCheckMarkImage = navigationSelectCheckMarkImage;
    this.navigationSelectDeviceImage = navigationSelectDeviceImage;
    this.navigationSelectDeviceName = navigationSelectDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLeadDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attach, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationLeadDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item's own root, which bind needs.
    View root = inflater.inflate(R.layout.navigation_lead_device_item, parent, false);
    if (attachToParent) {
      // Adding here only when asked means attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLeadDeviceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The label block lets every failed lookup share one exit; id keeps the last ID assigned,
    // which is the missing one. If only navigationSelectDeviceName is absent, the message names
    // that ID after both images were found.
    missingId: {
      id = R.id.navigationSelectCheckMarkImage;
      AppCompatImageView navigationSelectCheckMarkImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationSelectCheckMarkImage == null) {
        break missingId;
      }

      id = R.id.navigationSelectDeviceImage;
      AppCompatImageView navigationSelectDeviceImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationSelectDeviceImage == null) {
        break missingId;
      }

      id = R.id.navigationSelectDeviceName;
      TextView navigationSelectDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationSelectDeviceName == null) {
        break missingId;
      }

      // All three lookups succeeded here; the root cast fails with ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new NavigationLeadDeviceItemBinding((ConstraintLayout) rootView,
          navigationSelectCheckMarkImage, navigationSelectDeviceImage, navigationSelectDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
