/*
 * Binds the fragment_country_setting layout, a CoordinatorLayout holding an app bar with a
 * collapsing toolbar, a message text and a recycler list. Views come from either inflate method or
 * a root passed straight to bind, which is where every reference is resolved. bind fills all five
 * fields or throws a NullPointerException naming the first missing view, so a returned binding is
 * never partial. getRoot() returns the CoordinatorLayout itself.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCountrySettingBinding implements ViewBinding {
  /**
   * The root is typed as CoordinatorLayout, so getRoot() returns that type and bind requires the
   * layout's root to be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView message;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  private FragmentCountrySettingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView message,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.message = message;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountrySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout params are not resolved against any container; a caller
    // that attaches the view later supplies them then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountrySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's root; addView below attaches it when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_country_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountrySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run appbar, message, recycler_view, toolbar, then toolbar_layout; for example, if
    // both message and toolbar are absent, the thrown message names message.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ((AppBarLayout) ViewBindings.findChildViewById(rootView, id));
      if (appbar == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (message == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // A view with this id that is not a RecyclerView fails the cast with ClassCastException
      // before the null check.
      RecyclerView recyclerView = ((RecyclerView) ViewBindings.findChildViewById(rootView, id));
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) ViewBindings.findChildViewById(rootView, id));
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ((CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id));
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout throws ClassCastException if the root of the layout is of
      // another type.
      return new FragmentCountrySettingBinding((CoordinatorLayout) rootView, appbar, message,
          recyclerView, toolbar, toolbarLayout);
    }
    // getResourceName maps the failing id to its full name, such as one ending in
    // id/recycler_view, for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
