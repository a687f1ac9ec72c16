/*
 * Wraps the system_contact_selector_list_item layout, giving typed access to a ConstraintLayout
 * root and five children: an address image and name, an invalid-number image and label, and a
 * Group. Both inflate overloads feed bind, which looks up the five ids in order. It either returns
 * a fully populated binding or throws, naming the first id not found. Callers can also call bind
 * directly on an existing item view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

public final class SystemContactSelectorListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addressImage;

  @NonNull
  public final TextView addressName;

  @NonNull
  public final AppCompatImageView invalidNumberImage;

  /**
   * A ConstraintLayout Group acts on the visibility of the views it references rather than drawing
   * anything itself, but it must still exist for bind to succeed.
   */
  @NonNull
  public final Group invalidPhoneNumberGroup;

  @NonNull
  public final TextView invalidPhoneNumberLabel;

  private SystemContactSelectorListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addressImage, @NonNull TextView addressName,
      @NonNull AppCompatImageView invalidNumberImage, @NonNull Group invalidPhoneNumberGroup,
      @NonNull TextView invalidPhoneNumberLabel) {
    this.rootView = rootView;
    this.addressImage = addressImage;
    this.addressName = addressName;
    this.invalidNumberImage = invalidNumberImage;
    this.invalidPhoneNumberGroup = invalidPhoneNumberGroup;
    this.invalidPhoneNumberLabel = invalidPhoneNumberLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemContactSelectorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemContactSelectorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given, because the parent only supplies layout
    // params. addView attaches the root afterwards if attachToParent is true, and that case needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.system_contact_selector_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemContactSelectorListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each failed lookup jumps past the return to the throw, so the error reports the id assigned
    // just before it. For example, it reports R.id.invalidPhoneNumberGroup when that Group is
    // absent while the first three views exist.
    missingId: {
      id = R.id.addressImage;
      AppCompatImageView addressImage = ViewBindings.findChildViewById(rootView, id);
      if (addressImage == null) {
        break missingId;
      }

      id = R.id.addressName;
      TextView addressName = ViewBindings.findChildViewById(rootView, id);
      if (addressName == null) {
        break missingId;
      }

      id = R.id.invalidNumberImage;
      AppCompatImageView invalidNumberImage = ViewBindings.findChildViewById(rootView, id);
      if (invalidNumberImage == null) {
        break missingId;
      }

      id = R.id.invalidPhoneNumberGroup;
      Group invalidPhoneNumberGroup = ViewBindings.findChildViewById(rootView, id);
      if (invalidPhoneNumberGroup == null) {
        break missingId;
      }

      id = R.id.invalidPhoneNumberLabel;
      TextView invalidPhoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (invalidPhoneNumberLabel == null) {
        break missingId;
      }

      // Requires the root element to be a ConstraintLayout, else the cast throws
      // ClassCastException.
      return new SystemContactSelectorListItemBinding((ConstraintLayout) rootView, addressImage,
          addressName, invalidNumberImage, invalidPhoneNumberGroup, invalidPhoneNumberLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
