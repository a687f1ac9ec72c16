/*
 * Wraps the unsupported_devices_fragment layout: a ConstraintLayout root with a RecyclerView
 * deviceList and a Toolbar. inflate builds the view tree and passes it to bind. bind resolves
 * deviceList and then toolbar, returning a binding only when both exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

public final class UnsupportedDevicesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final Toolbar toolbar;

  private UnsupportedDevicesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView deviceList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnsupportedDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnsupportedDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. The attach happens through addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.unsupported_devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnsupportedDevicesFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // A missing deviceList stops the block before toolbar is looked up, leaving id as
    // R.id.deviceList for the message below.
    missingId: {
      id = R.id.deviceList;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout for this cast to succeed.
      return new UnsupportedDevicesFragmentBinding((ConstraintLayout) rootView, deviceList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
