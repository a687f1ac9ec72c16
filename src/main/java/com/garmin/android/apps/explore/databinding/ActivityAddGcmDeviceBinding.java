/*
 * Binds the activity_add_gcm_device layout to typed fields: a scroll view, two buttons, a
 * RecyclerView, a Guideline, two text views, a toolbar and an included layout wrapped by
 * DevicePairingImageBinding. inflate builds the view tree and always hands it to bind, which
 * resolves the nine ids in declaration order and stops at the first one missing. The instance is
 * constructed with its ConstraintLayout root only once every view is found, including the nested
 * binding, so all public fields are non-null afterwards.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddGcmDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView bottomLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RecyclerView devicesList;

  /**
   * The Guideline is a view in the tree like the others and must be present for bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView messageSubtitle;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final Toolbar navigationToolbar;

  @NonNull
  public final Button primaryActionButton;

  /**
   * Holds a nested binding object, not a view, built by DevicePairingImageBinding.bind from the
   * view with id top_image_layout.
   */
  @NonNull
  public final DevicePairingImageBinding topImageLayout;

  private ActivityAddGcmDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView bottomLayout, @NonNull Button cancelButton,
      @NonNull RecyclerView devicesList, @NonNull Guideline guideline,
      @NonNull TextView messageSubtitle, @NonNull TextView messageTitle,
      @NonNull Toolbar navigationToolbar, @NonNull Button primaryActionButton,
      @NonNull DevicePairingImageBinding topImageLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelButton = cancelButton;
    this.devicesList = devicesList;
    this.guideline = guideline;
    this.messageSubtitle = messageSubtitle;
    this.messageTitle = messageTitle;
    this.navigationToolbar = navigationToolbar;
    this.primaryActionButton = primaryActionButton;
    this.topImageLayout = topImageLayout;
  }

  @NonNull
  public static ActivityAddGcmDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddGcmDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params for that
    // parent. addView attaches only on request and requires parent to be non-null.
    View view = inflater.inflate(R.layout.activity_add_gcm_device, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivityAddGcmDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups follow field order, so with both message_title and guideline missing, guideline is
    // reported because it comes first.
    missingId: {
      id = R.id.bottom_layout;
      ScrollView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.devicesList;
      RecyclerView devicesList = ViewBindings.findChildViewById(rootView, id);
      if (devicesList == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.message_subtitle;
      TextView messageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (messageSubtitle == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.navigationToolbar;
      Toolbar navigationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbar == null) {
        break missingId;
      }

      id = R.id.primary_action_button;
      Button primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      id = R.id.top_image_layout;
      // Only the include's root is looked up here, typed as plain View, since its children are
      // resolved by the nested bind below.
      View topImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (topImageLayout == null) {
        break missingId;
      }
      // Exceptions from the nested bind propagate unchanged, and they can arise only after all
      // eight direct lookups have succeeded.
      DevicePairingImageBinding binding_topImageLayout = DevicePairingImageBinding.bind(topImageLayout);

      // The ConstraintLayout cast of the root is the final check; a different root type throws
      // ClassCastException instead of the missing-view message.
      return new ActivityAddGcmDeviceBinding((ConstraintLayout) rootView, bottomLayout, cancelButton,
          devicesList, guideline, messageSubtitle, messageTitle, navigationToolbar,
          primaryActionButton, binding_topImageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
