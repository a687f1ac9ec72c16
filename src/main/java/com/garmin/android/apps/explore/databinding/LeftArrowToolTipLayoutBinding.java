/*
 * Binds a tooltip layout with one text child under a ConstraintLayout root. Only toolTipText is
 * searched for by ID; the tooltipWrapper field is the root itself, so getRoot and tooltipWrapper
 * return the same object. Construction runs through inflate, then bind, then the private
 * constructor.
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

public final class LeftArrowToolTipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView toolTipText;

  /**
   * Same object as rootView, cast in bind.
   */
  @NonNull
  public final ConstraintLayout tooltipWrapper;

  @NonNull
  public static LeftArrowToolTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeftArrowToolTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.left_arrow_tool_tip_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  private LeftArrowToolTipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView toolTipText, @NonNull ConstraintLayout tooltipWrapper) {
    this.rootView = rootView;
    this.toolTipText = toolTipText;
    this.tooltipWrapper = tooltipWrapper;
  }

  @NonNull
  public static LeftArrowToolTipLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolTipText;
      TextView toolTipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      // This is the only lookup in this binding, so a failure always reports R.id.toolTipText.
      if (toolTipText == null) {
        break missingId;
      }

      // The root layout itself serves as the tooltip wrapper.
      ConstraintLayout tooltipWrapper = (ConstraintLayout) rootView;

      // The root is passed twice, once as rootView and once as tooltipWrapper.
      return new LeftArrowToolTipLayoutBinding((ConstraintLayout) rootView, toolTipText,
          tooltipWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
