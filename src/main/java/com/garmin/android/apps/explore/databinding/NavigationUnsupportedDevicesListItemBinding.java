/*
 * Gives typed access to the two text views of the navigation_unsupported_devices_list_item layout.
 * Both inflate methods build the view tree and pass its root to bind, which resolves each child
 * and throws if one is absent. bind also accepts a tree inflated elsewhere.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NavigationUnsupportedDevicesListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView numOfUnsupportedDevicesText;

  public final TextView unsupportedDevicesText;

  /**
   * No parent is passed, so the root gets no layout params from a container and stays detached.
   */
  public static NavigationUnsupportedDevicesListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NavigationUnsupportedDevicesListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so a parent only supplies layout params here;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.navigation_unsupported_devices_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private NavigationUnsupportedDevicesListItemBinding(ConstraintLayout rootView,
      TextView numOfUnsupportedDevicesText, TextView unsupportedDevicesText) {
    this.rootView = rootView;
    this.numOfUnsupportedDevicesText = numOfUnsupportedDevicesText;
    this.unsupportedDevicesText = unsupportedDevicesText;
  }

  public static NavigationUnsupportedDevicesListItemBinding bind(View rootView) {
    int id;
    // id holds the last id tried, so a break reports the first missing view in check order.
    missingId: {
      id = R.id.numOfUnsupportedDevicesText;
      TextView numOfUnsupportedDevicesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numOfUnsupportedDevicesText == null) {
        break missingId;
      }

      id = R.id.unsupportedDevicesText;
      TextView unsupportedDevicesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unsupportedDevicesText == null) {
        break missingId;
      }

      // Throws ClassCastException unless the bound root is a ConstraintLayout.
      return new NavigationUnsupportedDevicesListItemBinding((ConstraintLayout) rootView, numOfUnsupportedDevicesText, unsupportedDevicesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
