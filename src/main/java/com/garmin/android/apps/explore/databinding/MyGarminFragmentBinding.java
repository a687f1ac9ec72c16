/*
 * Binds a fragment layout holding a device list and a title toolbar to a holder with typed
 * references. inflate builds the view tree and passes its root to bind. bind checks that both
 * required children exist before constructing the holder, and a missing one aborts with a
 * NullPointerException naming its id.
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

public final class MyGarminFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView deviceList;

  /**
   * Holds the root ConstraintLayout itself, the same object as rootView, obtained by casting
   * rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final Toolbar titleToolbar;

  private MyGarminFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView deviceList, @NonNull ConstraintLayout linearLayout,
      @NonNull Toolbar titleToolbar) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.linearLayout = linearLayout;
    this.titleToolbar = titleToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyGarminFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyGarminFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the addView below, after inflation has used the parent's
    // layout parameters. A true flag with a null parent fails at that addView.
    View root = inflater.inflate(R.layout.my_garmin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyGarminFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.device_list;
      RecyclerView deviceList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      // This view is taken from the root itself rather than searched for among children. A root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.titleToolbar;
      Toolbar titleToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      return new MyGarminFragmentBinding((ConstraintLayout) rootView, deviceList, linearLayout,
          titleToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
