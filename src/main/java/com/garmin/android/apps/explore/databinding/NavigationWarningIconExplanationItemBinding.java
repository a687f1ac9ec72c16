/*
 * Binds the navigation_warning_icon_explanation_item layout, exposing its explanation text and
 * warning icon as final fields. Callers either inflate through this class or call bind on an
 * existing tree. Both routes end in bind, which checks that each child exists before building the
 * instance.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NavigationWarningIconExplanationItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView explanation;

  public final AppCompatImageView warningIcon;

  /**
   * Shortcut for inflating with no container and no attaching.
   */
  public static NavigationWarningIconExplanationItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NavigationWarningIconExplanationItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment out of the inflater; when attachToParent is true the root is
    // added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_warning_icon_explanation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private NavigationWarningIconExplanationItemBinding(ConstraintLayout rootView,
      TextView explanation, AppCompatImageView warningIcon) {
    this.rootView = rootView;
    this.explanation = explanation;
    this.warningIcon = warningIcon;
  }

  public static NavigationWarningIconExplanationItemBinding bind(View rootView) {
    int id;
    // Leaving this block early carries the unresolved id to the error message below; the
    // explanation text is checked before the icon.
    missingId: {
      id = R.id.explanation;
      TextView explanation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      // A view with this id but of another type fails the cast with ClassCastException rather than
      // being reported as missing.
      AppCompatImageView warningIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      return new NavigationWarningIconExplanationItemBinding((ConstraintLayout) rootView, explanation, warningIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
