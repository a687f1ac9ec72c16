/*
 * Inflates or wraps the supported_devices_fragment layout: a ConstraintLayout root with a
 * RecyclerView list, a Toolbar and an included layout exposed as a DeviceSetupViewBinding. inflate
 * builds the tree and passes it to bind. bind finds the included view, binds it, and then finds
 * the list and toolbar. The result is either a binding with every field set or a
 * NullPointerException naming the first missing ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SupportedDevicesFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed access to the included layout's children, built by DeviceSetupViewBinding.bind from the
   * view with ID no_internet_connection_layout.
   */
  public final DeviceSetupViewBinding noInternetConnectionLayout;

  public final RecyclerView supportedDevicesList;

  public final Toolbar toolbar;

  private SupportedDevicesFragmentBinding(ConstraintLayout rootView,
      DeviceSetupViewBinding noInternetConnectionLayout,
      RecyclerView supportedDevicesList, Toolbar toolbar) {
    this.rootView = rootView;
    this.noInternetConnectionLayout = noInternetConnectionLayout;
    this.supportedDevicesList = supportedDevicesList;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SupportedDevicesFragmentBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  public static SupportedDevicesFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only if attachToParent is true; a null parent with
    // true throws.
    View root = inflater.inflate(R.layout.supported_devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SupportedDevicesFragmentBinding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.no_internet_connection_layout;
      // The included layout's root is found as a plain View because DeviceSetupViewBinding.bind
      // resolves its inner views.
      View noInternetConnectionLayout = ViewBindings.findChildViewById(rootView, R.id.no_internet_connection_layout);
      if (noInternetConnectionLayout == null) {
        break missingId;
      }
      // This nested bind runs before supportedDevicesList and toolbar are checked, so an exception
      // it raises comes before any check of those views.
      DeviceSetupViewBinding noInternetConnectionLayout_binding = DeviceSetupViewBinding.bind(noInternetConnectionLayout);

      id = R.id.supportedDevicesList;
      RecyclerView supportedDevicesList = ViewBindings.findChildViewById(rootView, R.id.supportedDevicesList);
      if (supportedDevicesList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and the nested binding is stored instead of the raw
      // included view.
      return new SupportedDevicesFragmentBinding((ConstraintLayout) rootView,
          noInternetConnectionLayout_binding, supportedDevicesList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Builds the error from the resource name of the first ID that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
