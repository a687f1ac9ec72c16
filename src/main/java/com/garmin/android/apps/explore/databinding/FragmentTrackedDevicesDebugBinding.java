/*
 * Binds the fragment_tracked_devices_debug layout, which holds a ComposeView and a Toolbar under a
 * ConstraintLayout root. inflate creates the tree and delegates to bind, which resolves
 * composeView first and toolbar second. The binding is built only if both exist and the root is a
 * ConstraintLayout.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentTrackedDevicesDebugBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Returned as found; this class sets no composable content on it.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentTrackedDevicesDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackedDevicesDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackedDevicesDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but leaves attaching to the check below, so root
    // is the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_tracked_devices_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackedDevicesDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // R.id.toolbar is also looked up by another binding; the search is limited to this rootView,
      // so the shared id cannot pick up a toolbar from another tree.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentTrackedDevicesDebugBinding((ConstraintLayout) rootView, composeView,
          toolbar);
    }
    // A missing composeView is reported even if toolbar is also missing, because that check runs
    // first and breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
