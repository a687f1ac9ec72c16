/*
 * Binds the feedback_success layout, whose toolbar, confirmation image and confirmation message
 * are plain views, while its buttons area is an included layout wrapped in its own
 * FeedbackSuccessButtonsBinding. bind first finds the include's root by id and hands it to
 * FeedbackSuccessButtonsBinding.bind before it looks up the remaining views. Any lookup that finds
 * nothing ends in a NullPointerException naming that id, so a returned binding is complete.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding rather than a View; its getRoot() is the view found under
   * R.id.buttons, and the buttons inside it are reached through it.
   */
  @NonNull
  public final FeedbackSuccessButtonsBinding buttons;

  @NonNull
  public final ImageView feedbackConfirmationImage;

  @NonNull
  public final TextView feedbackConfirmationMessage;

  @NonNull
  public final Toolbar toolbar;

  private FeedbackSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull FeedbackSuccessButtonsBinding buttons,
      @NonNull ImageView feedbackConfirmationImage,
      @NonNull TextView feedbackConfirmationMessage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.feedbackConfirmationImage = feedbackConfirmationImage;
    this.feedbackConfirmationMessage = feedbackConfirmationMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root, not the parent, goes to bind; the parent only
    // provides layout params, and attaching is done separately.
    View root = inflater.inflate(R.layout.feedback_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buttons;
      // The include is found as a plain View because its root type belongs to the nested layout
      // and is checked by the nested bind, not here.
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // The nested bind runs before the image and message lookups. A missing action_button or
      // done_button is therefore thrown from FeedbackSuccessButtonsBinding.bind with its own id,
      // even when views of this layout are missing too.
      FeedbackSuccessButtonsBinding binding_buttons = FeedbackSuccessButtonsBinding.bind(buttons);

      id = R.id.feedback_confirmation_image;
      ImageView feedbackConfirmationImage = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (feedbackConfirmationImage == null) {
        break missingId;
      }

      id = R.id.feedback_confirmation_message;
      TextView feedbackConfirmationMessage = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (feedbackConfirmationMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) ViewBindings.findChildViewById(rootView, id));
      if (toolbar == null) {
        break missingId;
      }

      return new FeedbackSuccessBinding((ConstraintLayout) rootView, binding_buttons,
          feedbackConfirmationImage, feedbackConfirmationMessage, toolbar);
    }
    // Only failures at this level reach here: buttons, feedback_confirmation_image,
    // feedback_confirmation_message or toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
