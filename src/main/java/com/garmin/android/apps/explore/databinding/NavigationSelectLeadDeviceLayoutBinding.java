/*
 * Binds the navigation_select_lead_device_layout layout: a ConstraintLayout root, the same root
 * exposed again as layout, a RecyclerView list and a Toolbar. inflate creates the view and passes
 * it to bind. bind needs no lookup for layout and finds the other two children in order, throwing
 * a NullPointerException that names the first missing ID.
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

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationSelectLeadDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root rather than searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView navigationSelectLeadList;

  @NonNull
  public final Toolbar toolbar;

  private NavigationSelectLeadDeviceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView navigationSelectLeadList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layout = layout;
    this.navigationSelectLeadList = navigationSelectLeadList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationSelectLeadDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must attach getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationSelectLeadDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below so bind gets this layout's
    // root.
    View root = inflater.inflate(R.layout.navigation_select_lead_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationSelectLeadDeviceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // The root itself is the layout view, so this step cannot fail with a missing ID, but a root
      // that is not a ConstraintLayout throws ClassCastException before any lookup.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // id is set before each search so a break leaves it naming the missing view; without the
      // list, the message names R.id.navigationSelectLeadList.
      id = R.id.navigationSelectLeadList;
      RecyclerView navigationSelectLeadList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (navigationSelectLeadList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object already held in layout.
      return new NavigationSelectLeadDeviceLayoutBinding((ConstraintLayout) rootView, layout,
          navigationSelectLeadList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
