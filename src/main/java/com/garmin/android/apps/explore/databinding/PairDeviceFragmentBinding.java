/*
 * Binds the pair device screen: a RecyclerView of devices, a NetworkStatusView and a toolbar under
 * a ConstraintLayout root. inflate builds the layout and passes its root to bind, which checks the
 * three children in order and throws on the first one missing. Only a complete set reaches the
 * private constructor, so the public fields are never null.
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

import ui.devices.networkstatus.NetworkStatusView;

public final class PairDeviceFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView deviceList;

  /**
   * bind casts whatever view carries this ID to NetworkStatusView, so a different view type under
   * that ID causes a ClassCastException.
   */
  public final NetworkStatusView networkStatusView;

  public final Toolbar titleToolbar;

  private PairDeviceFragmentBinding(ConstraintLayout rootView,
      RecyclerView deviceList, NetworkStatusView networkStatusView,
      Toolbar titleToolbar) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.networkStatusView = networkStatusView;
    this.titleToolbar = titleToolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not resolved against a container.
   */
  public static PairDeviceFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PairDeviceFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root rather than parent. A true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.pair_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PairDeviceFragmentBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.device_list;
      RecyclerView deviceList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.device_list);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.networkStatusView;
      NetworkStatusView networkStatusView = (NetworkStatusView) ViewBindings.findChildViewById(rootView,
          R.id.networkStatusView);
      if (networkStatusView == null) {
        break missingId;
      }

      id = R.id.titleToolbar;
      Toolbar titleToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.titleToolbar);
      if (titleToolbar == null) {
        break missingId;
      }

      // Casting rootView means bind accepts only a view whose root is a ConstraintLayout.
      return new PairDeviceFragmentBinding((ConstraintLayout) rootView, deviceList,
          networkStatusView, titleToolbar);
    }
    // Reports the first missing child. For example, if the list was found but the status view was
    // not, the message ends in id/networkStatusView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
