/*
 * Binds one header attribute cell: a title and value text pair framed by a left and a right
 * separator. inflate creates the cell, and bind checks all four children in the order left
 * separator, title, value, right separator before building the holder, throwing on the first one
 * that is missing.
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

public final class NavigationHeaderAttributeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as plain View, so any view class with this id satisfies the lookup and no
   * cast can fail.
   */
  @NonNull
  public final View leftSeparator;

  @NonNull
  public final TextView navigationCardHeaderAttributeTitle;

  @NonNull
  public final TextView navigationCardHeaderAttributeValue;

  @NonNull
  public final View rightSeparator;

  private NavigationHeaderAttributeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View leftSeparator, @NonNull TextView navigationCardHeaderAttributeTitle,
      @NonNull TextView navigationCardHeaderAttributeValue, @NonNull View rightSeparator) {
    this.rootView = rootView;
    this.leftSeparator = leftSeparator;
    this.navigationCardHeaderAttributeTitle = navigationCardHeaderAttributeTitle;
    this.navigationCardHeaderAttributeValue = navigationCardHeaderAttributeValue;
    this.rightSeparator = rightSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderAttributeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHeaderAttributeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so addView below does it only on request, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.navigation_header_attribute_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHeaderAttributeItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the failed lookup. For example, if rightSeparator is the only
    // missing view, the three earlier checks pass, id ends as R.id.rightSeparator, and the message
    // ends with :id/rightSeparator.
    missingId: {
      id = R.id.leftSeparator;
      View leftSeparator = ViewBindings.findChildViewById(rootView, id);
      if (leftSeparator == null) {
        break missingId;
      }

      id = R.id.navigationCardHeaderAttributeTitle;
      // The title and value lookups are cast, so those ids must resolve to TextView or a subclass
      // of it.
      TextView navigationCardHeaderAttributeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationCardHeaderAttributeTitle == null) {
        break missingId;
      }

      id = R.id.navigationCardHeaderAttributeValue;
      TextView navigationCardHeaderAttributeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationCardHeaderAttributeValue == null) {
        break missingId;
      }

      id = R.id.rightSeparator;
      View rightSeparator = ViewBindings.findChildViewById(rootView, id);
      if (rightSeparator == null) {
        break missingId;
      }

      return new NavigationHeaderAttributeItemBinding((ConstraintLayout) rootView, leftSeparator,
          navigationCardHeaderAttributeTitle, navigationCardHeaderAttributeValue, rightSeparator);
    }
    // This line is only reached after a break, so id always holds one of the four ids checked
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
