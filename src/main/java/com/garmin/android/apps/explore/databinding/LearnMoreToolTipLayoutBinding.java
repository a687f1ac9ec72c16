/*
 * Binds a tooltip layout that shows a text label beside an image, under a ConstraintLayout root.
 * inflate creates the tree and passes it to bind, which finds both children by ID before building
 * the instance; if either is absent, binding throws instead of returning.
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

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LearnMoreToolTipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView learnMoreText;

  @NonNull
  public final AppCompatImageView tooltipDrawable;

  @NonNull
  public static LearnMoreToolTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnMoreToolTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false while still passing parent gives the root the parent's layout
    // parameters without adding it; addView below performs the attach and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.learn_more_tool_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private LearnMoreToolTipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView learnMoreText, @NonNull AppCompatImageView tooltipDrawable) {
    this.rootView = rootView;
    this.learnMoreText = learnMoreText;
    this.tooltipDrawable = tooltipDrawable;
  }

  @NonNull
  public static LearnMoreToolTipLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so when both children are missing the error names learnMoreText rather
      // than tooltip_drawable.
      id = R.id.learnMoreText;
      TextView learnMoreText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (learnMoreText == null) {
        break missingId;
      }

      id = R.id.tooltip_drawable;
      AppCompatImageView tooltipDrawable = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (tooltipDrawable == null) {
        break missingId;
      }

      return new LearnMoreToolTipLayoutBinding((ConstraintLayout) rootView, learnMoreText,
          tooltipDrawable);
    }
    // id still holds the ID whose lookup failed, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
