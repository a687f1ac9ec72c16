/*
 * Gives typed access to the settings activity layout, whose root is a CoordinatorLayout holding an
 * app bar, a toolbar and a content frame. inflate creates the tree and calls bind. bind looks up
 * three children in order and throws for the first missing one. The coordinator field is simply
 * the root itself, so that step cannot fail.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A class that wraps the R.layout.settings_activity layout file and
 * allows access to contained views without {@code findViewById()} calls.
 *
 */
public final class SettingsActivityBinding implements ViewBinding {
  /**
   * The same object as coordinator, because bind passes the same cast view for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout content;

  /**
   * Exposes the root under the layout's ID name. It is never looked up as a child.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return SettingsActivityBinding.inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the CoordinatorLayout root that bind casts.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SettingsActivityBinding.bind(root);
  }

  private SettingsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout content,
      @NonNull CoordinatorLayout coordinator, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.coordinator = coordinator;
    this.toolbar = toolbar;
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View view) {
    int id;
    // id is updated before each real lookup. The coordinator step leaves it unchanged because that
    // step has no failure path.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(view, R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(view, R.id.content);
      if (content == null) {
        break missingId;
      }

      // This is a cast, not a search. A root of another type throws ClassCastException here,
      // before the toolbar is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) view;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as coordinator.
      return new SettingsActivityBinding((CoordinatorLayout) view, appBar, content, coordinator,
          toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
