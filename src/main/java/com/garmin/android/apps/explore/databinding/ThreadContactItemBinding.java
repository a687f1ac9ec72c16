/*
 * Wraps the thread_contact_item layout, giving typed access to a ConstraintLayout root, an action
 * image button, a friendlyName TextView, and three AppCompatTextViews for the email, inReach and
 * phone address fields. Either inflate overload builds the view tree and passes it to bind. bind
 * finds all five children by id and only then calls the private constructor. Any missing child
 * ends in a NullPointerException naming its id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

public final class ThreadContactItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton actionButton;

  @NonNull
  public final AppCompatTextView emailAddress;

  @NonNull
  public final TextView friendlyName;

  @NonNull
  public final AppCompatTextView inReachAddress;

  @NonNull
  public final AppCompatTextView phoneAddress;

  /**
   * Private, so every instance comes from bind with all five views non-null.
   */
  private ThreadContactItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton actionButton, @NonNull AppCompatTextView emailAddress,
      @NonNull TextView friendlyName, @NonNull AppCompatTextView inReachAddress,
      @NonNull AppCompatTextView phoneAddress) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.emailAddress = emailAddress;
    this.friendlyName = friendlyName;
    this.inReachAddress = inReachAddress;
    this.phoneAddress = phoneAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true, addView is called on parent, so
    // parent must not be null in that case.
    View root = inflater.inflate(R.layout.thread_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadContactItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Lookups run in the order actionButton, emailAddress, friendlyName, inReachAddress,
    // phoneAddress. The first one returning null breaks out with id still set to it, so a missing
    // friendlyName is reported even if later views are also absent.
    missingId: {
      id = R.id.actionButton;
      AppCompatImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.emailAddress;
      AppCompatTextView emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.friendlyName;
      TextView friendlyName = ViewBindings.findChildViewById(rootView, id);
      if (friendlyName == null) {
        break missingId;
      }

      id = R.id.inReachAddress;
      AppCompatTextView inReachAddress = ViewBindings.findChildViewById(rootView, id);
      if (inReachAddress == null) {
        break missingId;
      }

      id = R.id.phoneAddress;
      AppCompatTextView phoneAddress = ViewBindings.findChildViewById(rootView, id);
      if (phoneAddress == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout for this cast to succeed.
      return new ThreadContactItemBinding((ConstraintLayout) rootView, actionButton, emailAddress,
          friendlyName, inReachAddress, phoneAddress);
    }
    // Builds the message from the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
