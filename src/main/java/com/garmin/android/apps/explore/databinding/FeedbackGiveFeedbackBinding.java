/*
 * Gives typed access to the views of the feedback_give_feedback layout: a toolbar, a title, a
 * positive and a negative radio button inside a radio group, and a submit button. Callers inflate
 * through either inflate method or pass an existing root to bind. bind resolves all six views in a
 * fixed order and throws at the first one missing, so a returned object has none unset. The root
 * must be a ConstraintLayout for the final cast to succeed.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackGiveFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final RadioGroup feedbackButtons;

  @NonNull
  public final RadioButton rbNegative;

  @NonNull
  public final RadioButton rbPositive;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private FeedbackGiveFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull RadioGroup feedbackButtons,
      @NonNull RadioButton rbNegative, @NonNull RadioButton rbPositive, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.feedbackButtons = feedbackButtons;
    this.rbNegative = rbNegative;
    this.rbPositive = rbPositive;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackGiveFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the root gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackGiveFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's root and not the parent; the parent,
    // when given, only supplies layout params until the addView call below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.feedback_give_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackGiveFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The order of lookups decides which id is reported: submit button, radio group, negative,
    // positive, title, then toolbar. If both rb_negative and toolbar are absent, only rb_negative
    // is named, because the first break skips the rest.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ((Button) ViewBindings.findChildViewById(rootView, id));
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.feedback_buttons;
      // The radio buttons are looked up separately from their group, so each needs its own id in
      // the layout even though it sits inside feedbackButtons.
      RadioGroup feedbackButtons = ((RadioGroup) ViewBindings.findChildViewById(rootView, id));
      if (feedbackButtons == null) {
        break missingId;
      }

      id = R.id.rb_negative;
      RadioButton rbNegative = ((RadioButton) ViewBindings.findChildViewById(rootView, id));
      if (rbNegative == null) {
        break missingId;
      }

      id = R.id.rb_positive;
      RadioButton rbPositive = ((RadioButton) ViewBindings.findChildViewById(rootView, id));
      if (rbPositive == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) ViewBindings.findChildViewById(rootView, id));
      if (toolbar == null) {
        break missingId;
      }

      // This point is reached only after all six lookups succeed, so every constructor argument is
      // non-null.
      return new FeedbackGiveFeedbackBinding((ConstraintLayout) rootView, btnSubmit,
          feedbackButtons, rbNegative, rbPositive, title, toolbar);
    }
    // id holds the last id assigned before the break, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
