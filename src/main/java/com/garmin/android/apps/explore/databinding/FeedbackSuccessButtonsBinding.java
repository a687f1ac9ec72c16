/*
 * Binds the feedback_success_buttons layout, a LinearLayout with an action button and a done
 * button. FeedbackSuccessBinding.bind calls bind on the included copy of this layout, and the
 * inflate methods create a standalone copy. bind returns only when both buttons are found and
 * otherwise throws, naming the missing one.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackSuccessButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button doneButton;

  private FeedbackSuccessButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull Button actionButton, @NonNull Button doneButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackSuccessButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackSuccessButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the LinearLayout root itself; attachToParent then adds it
    // to the parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.feedback_success_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackSuccessButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run action_button first, so a layout with neither button is reported as missing
    // action_button.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ((Button) ViewBindings.findChildViewById(rootView, id));
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ((Button) ViewBindings.findChildViewById(rootView, id));
      if (doneButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, since getRoot() is typed as one; a different root type
      // fails this cast with ClassCastException.
      return new FeedbackSuccessButtonsBinding((LinearLayout) rootView, actionButton, doneButton);
    }
    // getResourceName gives the full name of the id that failed, such as one ending in
    // id/done_button, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
