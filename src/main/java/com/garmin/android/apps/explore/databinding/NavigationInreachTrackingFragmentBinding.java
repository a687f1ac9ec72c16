/*
 * Holds typed references to a screen's views: two buttons, a toolbar, a description TextView and
 * an icon AppCompatTextView, all under a ConstraintLayout root. Both inflate overloads create the
 * navigation_inreach_tracking_fragment layout and route it through bind, which can also be used on
 * its own for a view inflated elsewhere. bind checks the five IDs in a set order. It throws a
 * NullPointerException naming the first ID that has no matching view, so a half-filled binding is
 * never returned.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationInreachTrackingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button enableTracking;

  @NonNull
  public final Button skip;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView trackingDescription;

  @NonNull
  public final AppCompatTextView trackingIcon;

  private NavigationInreachTrackingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button enableTracking, @NonNull Button skip, @NonNull Toolbar toolbar,
      @NonNull TextView trackingDescription, @NonNull AppCompatTextView trackingIcon) {
    this.rootView = rootView;
    this.enableTracking = enableTracking;
    this.skip = skip;
    this.toolbar = toolbar;
    this.trackingDescription = trackingDescription;
    this.trackingIcon = trackingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationInreachTrackingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationInreachTrackingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below so the returned root is
    // the layout itself rather than the parent.
    View root = inflater.inflate(R.layout.navigation_inreach_tracking_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationInreachTrackingFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // id is reassigned before every lookup, so the code after the block reads the ID that failed.
    // For example, with enableTracking present but skip missing, it reports R.id.skip and never
    // searches for toolbar, trackingDescription or trackingIcon.
    missingId: {
      id = R.id.enableTracking;
      Button enableTracking = (Button) ViewBindings.findChildViewById(rootView, id);
      if (enableTracking == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skip = (Button) ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // R.id.toolbar is searched only under this rootView, so other layouts that reuse the same ID
      // do not interfere.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trackingDescription;
      TextView trackingDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (trackingDescription == null) {
        break missingId;
      }

      id = R.id.trackingIcon;
      // The cast requires the view under this ID to be an AppCompatTextView or a subclass; any
      // other type throws ClassCastException.
      AppCompatTextView trackingIcon = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (trackingIcon == null) {
        break missingId;
      }

      return new NavigationInreachTrackingFragmentBinding((ConstraintLayout) rootView, enableTracking,
          skip, toolbar, trackingDescription, trackingIcon);
    }
    // Only reached by a break, so id is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
