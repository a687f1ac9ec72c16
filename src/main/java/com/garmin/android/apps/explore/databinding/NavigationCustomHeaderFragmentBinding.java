/*
 * Binds a layout rooted at a LinearLayout that holds a NumberPicker and a MaterialCardView.
 * inflate creates the tree, and bind verifies both children before building the holder.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationCustomHeaderFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker attributePicker;

  @NonNull
  public final MaterialCardView cardview;

  private NavigationCustomHeaderFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker attributePicker, @NonNull MaterialCardView cardview) {
    this.rootView = rootView;
    this.attributePicker = attributePicker;
    this.cardview = cardview;
  }

  /**
   * This overrides the interface method with the narrower LinearLayout return type, matching this
   * layout's root, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationCustomHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationCustomHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout parameters. Attaching is left to addView, which
    // fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.navigation_custom_header_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationCustomHeaderFragmentBinding bind(@NonNull View rootView) {
    int id;
    // attributePicker is looked up before cardview, so if both are missing the message names only
    // attributePicker.
    missingId: {
      id = R.id.attributePicker;
      NumberPicker attributePicker = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (attributePicker == null) {
        break missingId;
      }

      id = R.id.cardview;
      MaterialCardView cardview = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout rather than ConstraintLayout. A root of any other class
      // throws ClassCastException here rather than a missing-view error.
      return new NavigationCustomHeaderFragmentBinding((LinearLayout) rootView, attributePicker,
          cardview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
