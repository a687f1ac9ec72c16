/*
 * Gives typed access to the app bar, collapsing toolbar, title toolbar and location list in the
 * account_creation_region_fragment layout. The inflate overloads build the layout and hand its
 * root to bind. bind checks the four children in a fixed order and returns one instance only when
 * all are found. Otherwise it throws an exception naming the first missing id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountCreationRegionFragmentBinding implements ViewBinding {
  /**
   * Outer CoordinatorLayout of the layout, returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final RecyclerView locationPickerRecyclerView;

  @NonNull
  public final Toolbar titleToolbar;

  private AccountCreationRegionFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull RecyclerView locationPickerRecyclerView, @NonNull Toolbar titleToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.locationPickerRecyclerView = locationPickerRecyclerView;
    this.titleToolbar = titleToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCreationRegionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCreationRegionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is a separate step, so a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.account_creation_region_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCreationRegionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in the order appBarLayout, collapsingToolbarLayout, locationPickerRecyclerView,
    // titleToolbar. If both the recycler view and the toolbar are absent, only
    // locationPickerRecyclerView is reported, because the block exits at the first null.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.locationPickerRecyclerView;
      RecyclerView locationPickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleToolbar;
      Toolbar titleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new AccountCreationRegionFragmentBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbarLayout, locationPickerRecyclerView, titleToolbar);
    }
    // id still holds the value set just before the failed lookup, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
