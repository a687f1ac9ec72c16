/*
 * Binds the navigation_status_fragment layout: a ConstraintLayout root with a handle image and two
 * RecyclerViews, one for attributes and one for the card header. inflate creates the layout and
 * always ends in bind, which resolves the three IDs in order. It returns a binding only when all
 * three are found and otherwise throws a NullPointerException naming the first missing ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationStatusFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView handleImage;

  /**
   * Both list fields are RecyclerViews, so the lookup casts depend on the layout keeping that type
   * under each ID.
   */
  @NonNull
  public final RecyclerView navigationAttributesList;

  @NonNull
  public final RecyclerView navigationCardHeader;

  private NavigationStatusFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView handleImage,
      @NonNull RecyclerView navigationAttributesList,
      @NonNull RecyclerView navigationCardHeader) {
    this.rootView = rootView;
    this.handleImage = handleImage;
    this.navigationAttributesList = navigationAttributesList;
    this.navigationCardHeader = navigationCardHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root, which bind requires; the parent
    // only shapes layout params.
    View root = inflater.inflate(R.layout.navigation_status_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationStatusFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // A failed lookup breaks out with id still set to that view's ID. For example, if
    // navigationCardHeader is the only missing view, the handle and attribute list are found first
    // and the message names R.id.navigationCardHeader.
    missingId: {
      id = R.id.handleImage;
      AppCompatImageView handleImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (handleImage == null) {
        break missingId;
      }

      id = R.id.navigationAttributesList;
      RecyclerView navigationAttributesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (navigationAttributesList == null) {
        break missingId;
      }

      id = R.id.navigationCardHeader;
      // A view with this ID that is not a RecyclerView throws ClassCastException here instead of
      // the missing-view error.
      RecyclerView navigationCardHeader = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (navigationCardHeader == null) {
        break missingId;
      }

      return new NavigationStatusFragmentBinding((ConstraintLayout) rootView, handleImage,
          navigationAttributesList, navigationCardHeader);
    }
    // getResourceName gives the readable name of the ID that failed, for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
