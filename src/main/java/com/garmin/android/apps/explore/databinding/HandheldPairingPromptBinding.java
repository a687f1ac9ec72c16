/*
 * Holds typed references into the handheld pairing prompt layout, whose root ConstraintLayout
 * contains text views, an image, two buttons and a scroll view with a ConstraintLayout child.
 * Construction goes through bind, either directly on an existing tree or via the inflate
 * overloads, and bind returns only after nine child lookups succeed. The why field is not looked
 * up at all: it is the root view itself, so rootView and why refer to the same object.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class HandheldPairingPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout scrollViewChild;

  @NonNull
  public final AppCompatButton tertiaryButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView titleSubtext;

  @NonNull
  public final ConstraintLayout why;

  /**
   * Inflates without a parent and without attaching, the same as calling the three-argument
   * overload with null and false.
   */
  @NonNull
  public static HandheldPairingPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HandheldPairingPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the root is not attached twice. When attachToParent is
    // true the next lines add it, and a null parent in that case fails on addView.
    View root = inflater.inflate(R.layout.handheld_pairing_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HandheldPairingPromptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order body, imageView2, primaryButton, scrollView, scrollViewChild,
    // tertiaryButton, title, title2, title_subtext. The first null result breaks out with id still
    // holding that view's id.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollViewChild;
      ConstraintLayout scrollViewChild = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChild == null) {
        break missingId;
      }

      id = R.id.tertiaryButton;
      AppCompatButton tertiaryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title_subtext;
      TextView titleSubtext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleSubtext == null) {
        break missingId;
      }

      // The root is reused as why instead of being searched for, so this step cannot fail the
      // missing-id check. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout why = (ConstraintLayout) rootView;

      return new HandheldPairingPromptBinding((ConstraintLayout) rootView, body, imageView2,
          primaryButton, scrollView, scrollViewChild, tertiaryButton, title, title2, titleSubtext,
          why);
    }
    // Reached only by a break, so id is always the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The constructor is private, so instances come only from bind, after all the null checks have
   * passed.
   */
  private HandheldPairingPromptBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull ImageView imageView2, @NonNull Button primaryButton, @NonNull ScrollView scrollView,
      @NonNull ConstraintLayout scrollViewChild, @NonNull AppCompatButton tertiaryButton,
      @NonNull TextView title, @NonNull TextView title2, @NonNull TextView titleSubtext,
      @NonNull ConstraintLayout why) {
    this.rootView = rootView;
    this.body = body;
    this.imageView2 = imageView2;
    this.primaryButton = primaryButton;
    this.scrollView = scrollView;
    this.scrollViewChild = scrollViewChild;
    this.tertiaryButton = tertiaryButton;
    this.title = title;
    this.title2 = title2;
    this.titleSubtext = titleSubtext;
    this.why = why;
  }
}
