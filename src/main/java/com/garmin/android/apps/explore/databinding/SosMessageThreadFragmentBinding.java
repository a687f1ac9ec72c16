/*
 * Inflates or wraps the sos_message_thread_fragment layout, with a LinearLayout root, an included
 * status banner, a RecyclerView for messages and a Toolbar. inflate hands the new tree to bind,
 * which checks the children by ID in order. The banner is wrapped in its own
 * DeviceStatusBannerBinding so that its inner views are typed as well. Any missing child makes
 * bind throw, naming the first ID that was not found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SosMessageThreadFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Nested binding for the included banner; it is built from the view found under
   * deviceStatusBanner, not inflated separately.
   */
  public final DeviceStatusBannerBinding deviceStatusBanner;

  public final RecyclerView messages;

  public final Toolbar toolbar;

  private SosMessageThreadFragmentBinding(LinearLayout rootView,
      DeviceStatusBannerBinding deviceStatusBanner, RecyclerView messages,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.deviceStatusBanner = deviceStatusBanner;
    this.messages = messages;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SosMessageThreadFragmentBinding inflate(LayoutInflater inflater) {
    // Creates a detached instance with no parent.
    return inflate(inflater, null, false);
  }

  public static SosMessageThreadFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.sos_message_thread_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SosMessageThreadFragmentBinding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.deviceStatusBanner;
      // The banner is located first as a plain View; DeviceStatusBannerBinding.bind then resolves
      // its own children.
      View deviceStatusBanner = ViewBindings.findChildViewById(rootView, R.id.deviceStatusBanner);
      if (deviceStatusBanner == null) {
        break missingId;
      }
      // The nested bind is called before messages and toolbar are checked, so a problem inside the
      // banner appears ahead of any missing sibling.
      DeviceStatusBannerBinding deviceStatusBanner_binding = DeviceStatusBannerBinding.bind(deviceStatusBanner);

      id = R.id.messages;
      RecyclerView messages = ViewBindings.findChildViewById(rootView, R.id.messages);
      if (messages == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout with another root type fails here with a
      // ClassCastException.
      return new SosMessageThreadFragmentBinding((LinearLayout) rootView,
          deviceStatusBanner_binding, messages, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Turns the failing ID into its resource name for the NullPointerException message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
