/*
 * Binds the online find search screen: a toolbar, a search view, a cancel button, a tab layout, a
 * ViewPager2, an image and a Barrier under one ConstraintLayout root. Inflation always goes
 * through bind, which checks the seven children in a fixed order and throws for the first one
 * absent. Callers therefore get either a binding with every field set or an exception, never a
 * partial binding. getRoot hands back the root already typed as ConstraintLayout.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.garmin.android.apps.explore.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class OnlineFindSearchFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A Barrier only positions other views, yet bind still requires it, so removing it from the
   * layout makes binding fail.
   */
  public final Barrier barrier;

  public final Button onlineFindCancelButton;

  public final SearchView onlineFindSearchView;

  public final ViewPager2 pager;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final AppCompatImageView topDrawerImage;

  /**
   * Reachable only from bind, where every argument has already been null-checked.
   */
  private OnlineFindSearchFragmentBinding(ConstraintLayout rootView,
      Barrier barrier, Button onlineFindCancelButton,
      SearchView onlineFindSearchView, ViewPager2 pager,
      TabLayout tabLayout, Toolbar toolbar,
      AppCompatImageView topDrawerImage) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.onlineFindCancelButton = onlineFindCancelButton;
    this.onlineFindSearchView = onlineFindSearchView;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.topDrawerImage = topDrawerImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root's XML layout parameters are not resolved against
   * a container.
   */
  public static OnlineFindSearchFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OnlineFindSearchFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than parent, as bind
    // expects. Passing parent still lets it supply the layout parameters.
    View root = inflater.inflate(R.layout.online_find_search_fragment, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OnlineFindSearchFragmentBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that failed. For
    // example, if pager is absent, the barrier, cancel button and search view were found and id
    // equals R.id.pager.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.onlineFindCancelButton;
      Button onlineFindCancelButton = (Button) ViewBindings.findChildViewById(rootView,
          R.id.onlineFindCancelButton);
      if (onlineFindCancelButton == null) {
        break missingId;
      }

      id = R.id.onlineFindSearchView;
      SearchView onlineFindSearchView = (SearchView) ViewBindings.findChildViewById(rootView,
          R.id.onlineFindSearchView);
      if (onlineFindSearchView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView,
          R.id.pager);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView,
          R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView,
          R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The resource ID is top_drawer_image while the field is topDrawerImage; the two are tied
      // together only by this lookup.
      id = R.id.top_drawer_image;
      AppCompatImageView topDrawerImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView,
          R.id.top_drawer_image);
      if (topDrawerImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new OnlineFindSearchFragmentBinding((ConstraintLayout) rootView, barrier,
          onlineFindCancelButton, onlineFindSearchView, pager, tabLayout, toolbar,
          topDrawerImage);
    }
    // getResourceName gives the full package:id/name form, so a missing toolbar yields a message
    // ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
