/*
 * Wraps the account_creation_region_header layout: a FrameLayout root holding one TextView.
 * inflate builds the layout and passes its root to bind. bind finds that TextView by id and throws
 * an exception naming the id if it is absent.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountCreationRegionHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView locationListItemDisplayString;

  private AccountCreationRegionHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView locationListItemDisplayString) {
    // The root and its single child are kept as separate views. The text view is found inside the
    // root, not taken as the root itself.
    this.rootView = rootView;
    this.locationListItemDisplayString = locationListItemDisplayString;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCreationRegionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCreationRegionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. When attachToParent is true, the view is added below,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.account_creation_region_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCreationRegionHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With only one required child, any break here means locationListItemDisplayString was not
    // found.
    missingId: {
      id = R.id.locationListItemDisplayString;
      TextView locationListItemDisplayString = ViewBindings.findChildViewById(rootView, id);
      if (locationListItemDisplayString == null) {
        break missingId;
      }

      // Requires the bound view to be a FrameLayout, or this cast throws.
      return new AccountCreationRegionHeaderBinding((FrameLayout) rootView, locationListItemDisplayString);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
