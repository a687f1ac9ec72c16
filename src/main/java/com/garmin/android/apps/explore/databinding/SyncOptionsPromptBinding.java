/*
 * Wraps the sync_options_prompt layout in an object holding typed references to its root
 * ConstraintLayout and ten child views, so callers reach each view through a final field instead
 * of repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * resolves every child by id and calls the private constructor only when all ten are found. bind
 * also works on a tree inflated elsewhere, provided its root is a ConstraintLayout that contains
 * all ten ids.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

public final class SyncOptionsPromptBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkboxImage;

  @NonNull
  public final LinearLayout deviceAndAppImages;

  @NonNull
  public final AppCompatImageView deviceImage;

  /**
   * A ConstraintLayout helper rather than a drawn view, yet it must still be present, because bind
   * looks it up like the other children.
   */
  @NonNull
  public final Barrier imageBarrier;

  @NonNull
  public final LinearLayout itemIcons;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final TextView promptSubtitle;

  @NonNull
  public final TextView promptTitle;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found in the tree.
   */
  private SyncOptionsPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkboxImage, @NonNull LinearLayout deviceAndAppImages,
      @NonNull AppCompatImageView deviceImage, @NonNull Barrier imageBarrier,
      @NonNull LinearLayout itemIcons, @NonNull Button primaryButton,
      @NonNull TextView promptSubtitle, @NonNull TextView promptTitle,
      @NonNull Button secondaryButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.checkboxImage = checkboxImage;
    this.deviceAndAppImages = deviceAndAppImages;
    this.deviceImage = deviceImage;
    this.imageBarrier = imageBarrier;
    this.itemIcons = itemIcons;
    this.primaryButton = primaryButton;
    this.promptSubtitle = promptSubtitle;
    this.promptTitle = promptTitle;
    this.secondaryButton = secondaryButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncOptionsPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncOptionsPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for the root
    // from parent while deferring the attach. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.sync_options_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncOptionsPromptBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Any failed lookup breaks out to the throw below with id still holding the id that failed.
    // Reaching the return means all ten views were found. Lookups run in field order, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.checkboxImage;
      AppCompatImageView checkboxImage = ViewBindings.findChildViewById(rootView, id);
      if (checkboxImage == null) {
        break missingId;
      }

      id = R.id.deviceAndAppImages;
      LinearLayout deviceAndAppImages = ViewBindings.findChildViewById(rootView, id);
      if (deviceAndAppImages == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      AppCompatImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.imageBarrier;
      Barrier imageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (imageBarrier == null) {
        break missingId;
      }

      id = R.id.itemIcons;
      LinearLayout itemIcons = ViewBindings.findChildViewById(rootView, id);
      if (itemIcons == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.promptSubtitle;
      TextView promptSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promptSubtitle == null) {
        break missingId;
      }

      id = R.id.promptTitle;
      TextView promptTitle = ViewBindings.findChildViewById(rootView, id);
      if (promptTitle == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with ClassCastException.
      return new SyncOptionsPromptBinding((ConstraintLayout) rootView, checkboxImage,
          deviceAndAppImages, deviceImage, imageBarrier, itemIcons, primaryButton, promptSubtitle,
          promptTitle, secondaryButton, toolbar);
    }
    // Example: if deviceImage is absent, id is R.id.deviceImage, and getResourceName yields a name
    // ending in id/deviceImage for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
