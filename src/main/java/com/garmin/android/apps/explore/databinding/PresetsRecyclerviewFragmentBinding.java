/*
 * Binds the presets screen layout, a ConstraintLayout root holding a device status banner, a
 * RecyclerView list, a CoordinatorLayout snackbarContainer and a Toolbar, to typed fields. Both
 * inflate overloads end in bind, which looks up each required child by id and wraps the banner in
 * its own DeviceStatusBannerBinding. The instance is built only when all four children are found;
 * otherwise bind throws a NullPointerException naming the first id that was missing.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

/**
 * The constructor is private and called only from bind, so every public field is non-null once an
 * instance exists.
 */
public final class PresetsRecyclerviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DeviceStatusBannerBinding deviceStatusBanner;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final Toolbar titleToolbar;

  private PresetsRecyclerviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeviceStatusBannerBinding deviceStatusBanner, @NonNull RecyclerView list,
      @NonNull CoordinatorLayout snackbarContainer, @NonNull Toolbar titleToolbar) {
    this.rootView = rootView;
    this.deviceStatusBanner = deviceStatusBanner;
    this.list = list;
    this.snackbarContainer = snackbarContainer;
    this.titleToolbar = titleToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresetsRecyclerviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresetsRecyclerviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so a non-null parent only supplies layout
    // params and attaching happens explicitly below; passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.presets_recyclerview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresetsRecyclerviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, when a break leaves the block, it still holds
    // the id that was not found; for example a missing list leaves id at R.id.list and the message
    // names that resource.
    missingId: {
      id = R.id.deviceStatusBanner;
      View deviceStatusBanner = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusBanner != null) {
        // The banner binding's own bind checks its children too, so a failure inside it throws
        // from there rather than reaching the message below.
        DeviceStatusBannerBinding binding_deviceStatusBanner = DeviceStatusBannerBinding.bind(deviceStatusBanner);
        id = R.id.list;
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
          break missingId;
        }

        id = R.id.snackbarContainer;
        CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
        if (snackbarContainer == null) {
          break missingId;
        }

        id = R.id.titleToolbar;
        Toolbar titleToolbar = ViewBindings.findChildViewById(rootView, id);
        if (titleToolbar == null) {
          break missingId;
        }

        // The cast assumes the layout root is a ConstraintLayout; any other root type throws
        // ClassCastException here.
        return new PresetsRecyclerviewFragmentBinding((ConstraintLayout) rootView,
            binding_deviceStatusBanner, list, snackbarContainer, titleToolbar);
      }
    }
    // getResourceName yields the full name in package:type/entry form, which the exception message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
