/*
 * Binds the fragment_chinese_privacy_policy screen: an app bar with a collapsing toolbar, a
 * floating action button, a scroll view, a next button and an included link-and-toggle layout
 * wrapped in LandingItemEulaBinding. bind checks the views one at a time and throws at the first
 * one absent. The included layout gets its own binding through LandingItemEulaBinding.bind, and
 * any failure in that call surfaces from there. The container field is not looked up; it is the
 * root view itself, so container and getRoot() return the same object.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.garmin.android.apps.explore.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentChinesePrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Refers to the same ConstraintLayout as rootView; code that changes the container changes the
   * root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * A nested binding for the included layout, built from the view whose id is R.id.linkAndToggle.
   */
  @NonNull
  public final LandingItemEulaBinding linkAndToggle;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  private FragmentChinesePrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ConstraintLayout container,
      @NonNull FloatingActionButton fab, @NonNull LandingItemEulaBinding linkAndToggle,
      @NonNull Button nextButton, @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
    this.fab = fab;
    this.linkAndToggle = linkAndToggle;
    this.nextButton = nextButton;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChinesePrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChinesePrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the root of this layout, not the parent, is handed to bind; when
    // attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_chinese_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChinesePrivacyPolicyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order matters for the error message: appbar, fab, linkAndToggle, nextButton, scroll_view,
    // toolbar, then toolbar_layout; only the first missing id is named.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ((AppBarLayout) ViewBindings.findChildViewById(rootView, id));
      if (appbar == null) {
        break missingId;
      }

      // The container is the root layout itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // container needs no null check because it is the root that was passed in, so no break can
      // come from it.
      id = R.id.fab;
      FloatingActionButton fab = ((FloatingActionButton) ViewBindings.findChildViewById(rootView, id));
      if (fab == null) {
        break missingId;
      }

      id = R.id.linkAndToggle;
      View linkAndToggle = ViewBindings.findChildViewById(rootView, id);
      if (linkAndToggle == null) {
        break missingId;
      }
      // LandingItemEulaBinding.bind runs before nextButton and the later lookups, so an error
      // inside the included layout is thrown there first, with that layout's own message.
      LandingItemEulaBinding binding_linkAndToggle = LandingItemEulaBinding.bind(linkAndToggle);

      id = R.id.nextButton;
      Button nextButton = ((Button) ViewBindings.findChildViewById(rootView, id));
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ((NestedScrollView) ViewBindings.findChildViewById(rootView, id));
      if (scrollView == null) {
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

      // container is the same reference as rootView, so the constructor receives the root twice
      // under two names.
      return new FragmentChinesePrivacyPolicyBinding((ConstraintLayout) rootView, appbar, container,
          fab, binding_linkAndToggle, nextButton, scrollView, toolbar, toolbarLayout);
    }
    // id holds whichever of the seven looked-up ids failed; the root-backed container can never be
    // the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
