/*
 * Binds the hover marker value layout, a ConstraintLayout root with two text views for a value and
 * a grade value. inflate builds the tree, and bind looks up hover_grade_value then hover_value,
 * constructing the binding only when both are found.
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

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class HoverMarkerValueViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hoverGradeValue;

  @NonNull
  public final TextView hoverValue;

  @NonNull
  public static HoverMarkerValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HoverMarkerValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps attachment under the attachToParent flag, which needs a
    // non-null parent when true.
    View root = inflater.inflate(R.layout.hover_marker_value_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HoverMarkerValueViewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of whichever lookup ran last before a break. For example, with
    // hover_grade_value present and hover_value absent, the exception names hover_value.
    missingId: {
      id = R.id.hover_grade_value;
      TextView hoverGradeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hoverGradeValue == null) {
        break missingId;
      }

      id = R.id.hover_value;
      TextView hoverValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hoverValue == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameters: grade value first, then value.
      // Both are TextView, so swapping them would compile and silently mix up the two views.
      return new HoverMarkerValueViewBinding((ConstraintLayout) rootView, hoverGradeValue,
          hoverValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private HoverMarkerValueViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView hoverGradeValue, @NonNull TextView hoverValue) {
    this.rootView = rootView;
    this.hoverGradeValue = hoverGradeValue;
    this.hoverValue = hoverValue;
  }
}
