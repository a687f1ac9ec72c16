/*
 * Wraps the view tree of the manage-registered-device screen. It gives typed, final references to
 * a toolbar, two text views used as buttons and a nested header binding. Both inflate overloads
 * end in bind. bind resolves every required child by id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Class to inflate the layout at /res/layout/manage_registered_device_fragment.xml */
public final class ManageRegisteredDeviceFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final DeviceInfoBinding deviceInfoHeader;

  public final Toolbar deviceInfoToolbar;

  public final TextView pairDeviceButton;

  public final TextView removeDeviceButton;

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
   * The caller must add getRoot() to a hierarchy itself.
   */
  public static ManageRegisteredDeviceFragmentBinding inflate(LayoutInflater inflater) {
    return ManageRegisteredDeviceFragmentBinding.inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static ManageRegisteredDeviceFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. Passing parent still lets the root's layout params be built. Attaching happens by
    // hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.manage_registered_device_fragment, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }

    return ManageRegisteredDeviceFragmentBinding.bind(root);
  }

  private ManageRegisteredDeviceFragmentBinding(ConstraintLayout rootView,
      DeviceInfoBinding deviceInfoHeader, Toolbar deviceInfoToolbar,
      TextView pairDeviceButton, TextView removeDeviceButton) {
    this.rootView = rootView;
    this.deviceInfoHeader = deviceInfoHeader;
    this.deviceInfoToolbar = deviceInfoToolbar;
    this.pairDeviceButton = pairDeviceButton;
    this.removeDeviceButton = removeDeviceButton;
  }

  public static ManageRegisteredDeviceFragmentBinding bind(View rootView) {
    int id;
    // The labeled block sends every failed lookup to the shared error path. id is set before each
    // lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.device_info_header;
      View deviceInfoHeader = ViewBindings.findChildViewById(rootView,id);
      if (deviceInfoHeader == null) {
        break missingId;
      }
      // The found header view becomes the root of a nested DeviceInfoBinding. This call runs
      // before the toolbar lookup, so anything it throws propagates before the remaining views are
      // checked.
      DeviceInfoBinding binding_deviceInfoHeader = DeviceInfoBinding.bind(deviceInfoHeader);
      id = R.id.device_info_toolbar;
      Toolbar deviceInfoToolbar = ViewBindings.findChildViewById(rootView,id);
      if (deviceInfoToolbar == null) {
        break missingId;
      }
      id = R.id.pair_device_button;
      TextView pairDeviceButton = ViewBindings.findChildViewById(rootView,id);
      if (pairDeviceButton == null) {
        break missingId;
      }
      id = R.id.remove_device_button;
      TextView removeDeviceButton = ViewBindings.findChildViewById(rootView,id);
      if (removeDeviceButton == null) {
        break missingId;
      }
      // The cast to ConstraintLayout runs only after all four lookups succeed. A root of another
      // class therefore fails with ClassCastException, not with the missing-view error.
      return new ManageRegisteredDeviceFragmentBinding((ConstraintLayout) rootView,
          binding_deviceInfoHeader, deviceInfoToolbar, pairDeviceButton, removeDeviceButton);
    }
    // getResourceName returns the full "package:id/entry" form. If the header is absent, the
    // message ends in ":id/device_info_header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
