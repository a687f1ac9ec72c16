/*
 * Binds the online_find_place_contact_item layout: a label text view paired with a value shown as
 * a button. Either inflate path ends in bind, which resolves the label, then the value, and throws
 * if one is not found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class OnlineFindPlaceContactItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView onlineFindPlaceContactLabel;

  public final Button onlineFindPlaceContactValue;

  /**
   * Inflates without a container, so the returned root is unattached and lacks parent-derived
   * layout params.
   */
  public static OnlineFindPlaceContactItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OnlineFindPlaceContactItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is deferred to addView below; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.online_find_place_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private OnlineFindPlaceContactItemBinding(ConstraintLayout rootView,
      TextView onlineFindPlaceContactLabel, Button onlineFindPlaceContactValue) {
    this.rootView = rootView;
    this.onlineFindPlaceContactLabel = onlineFindPlaceContactLabel;
    this.onlineFindPlaceContactValue = onlineFindPlaceContactValue;
  }

  public static OnlineFindPlaceContactItemBinding bind(View rootView) {
    int id;
    // Each failed lookup jumps past the return, leaving id set to that view so the message names
    // it.
    missingId: {
      id = R.id.onlineFindPlaceContactLabel;
      TextView onlineFindPlaceContactLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceContactLabel == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceContactValue;
      // A view with this id that is not a Button throws ClassCastException instead of the
      // missing-view error.
      Button onlineFindPlaceContactValue = (Button) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceContactValue == null) {
        break missingId;
      }

      return new OnlineFindPlaceContactItemBinding((ConstraintLayout) rootView, onlineFindPlaceContactLabel, onlineFindPlaceContactValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
