/*
 * Holds typed references to the views of the message thread list row layout, so callers avoid
 * repeated id lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up each required child once, in a fixed order, and builds the immutable holder. bind can
 * also be called directly on a root that is already inflated, such as a recycled list row. All
 * fields are final and set once in the private constructor, so a holder always reflects the view
 * tree it was bound to.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageThreadsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final FrameLayout imagesLayout;

  /**
   * This is the same object as rootView: bind casts the root itself instead of searching for a
   * child, so this field and getRoot return one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout messageThread;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView threadContacts;

  @NonNull
  public final TextView threadRecentMessage;

  @NonNull
  public final TextView threadRecentMessageTime;

  @NonNull
  public final AppCompatImageView threadStatusImage;

  private MessageThreadsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull FrameLayout imagesLayout,
      @NonNull ConstraintLayout messageThread, @NonNull ProgressBar progressBar,
      @NonNull TextView threadContacts, @NonNull TextView threadRecentMessage,
      @NonNull TextView threadRecentMessageTime, @NonNull AppCompatImageView threadStatusImage) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imagesLayout = imagesLayout;
    this.messageThread = messageThread;
    this.progressBar = progressBar;
    this.threadContacts = threadContacts;
    this.threadRecentMessage = threadRecentMessage;
    this.threadRecentMessageTime = threadRecentMessageTime;
    this.threadStatusImage = threadStatusImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageThreadsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageThreadsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, so parent only supplies layout parameters. Attaching is
    // done below by addView, which throws NullPointerException when attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.message_threads_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageThreadsListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // was not found. Checks run in field order: for example, a missing threadContacts is reported
    // even if later views are also absent.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imagesLayout;
      FrameLayout imagesLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) {
        break missingId;
      }

      ConstraintLayout messageThread = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.threadContacts;
      TextView threadContacts = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadContacts == null) {
        break missingId;
      }

      id = R.id.threadRecentMessage;
      TextView threadRecentMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadRecentMessage == null) {
        break missingId;
      }

      id = R.id.threadRecentMessageTime;
      TextView threadRecentMessageTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadRecentMessageTime == null) {
        break missingId;
      }

      id = R.id.threadStatusImage;
      AppCompatImageView threadStatusImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (threadStatusImage == null) {
        break missingId;
      }

      return new MessageThreadsListItemBinding((ConstraintLayout) rootView, checkbox, imagesLayout,
          messageThread, progressBar, threadContacts, threadRecentMessage, threadRecentMessageTime,
          threadStatusImage);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into the
    // form package:id/entry, so a missing threadContacts gives a message ending in
    // :id/threadContacts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
