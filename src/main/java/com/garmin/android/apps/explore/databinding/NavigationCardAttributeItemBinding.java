/*
 * Gives typed access to the name and value text views of one attribute row layout. inflate
 * produces the row, and bind verifies that both text views are present before building the holder,
 * so code using it needs no null checks on either field.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationCardAttributeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attributeName;

  @NonNull
  public final TextView attributeValue;

  private NavigationCardAttributeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attributeName, @NonNull TextView attributeValue) {
    this.rootView = rootView;
    this.attributeName = attributeName;
    this.attributeValue = attributeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationCardAttributeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationCardAttributeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The row is attached afterwards by addView only when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.navigation_card_attribute_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationCardAttributeItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that after a break it identifies the view that was
    // missing. attributeName is checked first, so if both views are absent only it is reported.
    missingId: {
      id = R.id.attributeName;
      TextView attributeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attributeName == null) {
        break missingId;
      }

      id = R.id.attributeValue;
      TextView attributeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attributeValue == null) {
        break missingId;
      }

      return new NavigationCardAttributeItemBinding((ConstraintLayout) rootView, attributeName,
          attributeValue);
    }
    // The resource name, not the raw integer, goes into the exception text, so the missing view
    // can be identified from the message alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
