/*
 * Gives typed access to the views of the dog_loading_view layout, whose ConstraintLayout root
 * holds an image, a progress bar and four guidelines. Both inflate overloads build the view tree
 * and end in bind, and a caller holding an already inflated tree can call bind directly. bind
 * finds every child by id and returns a holder only when all of them are present; otherwise it
 * throws.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DogLoadingViewBinding
    implements ViewBinding
{
  public final Guideline bottomGuideline;

  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns the root itself here instead of
   * looking up a child.
   */
  public final ConstraintLayout dogLoadingViewContainer;

  public final ImageView imageTest;

  public final Guideline leftGuideline;

  public final ProgressBar progress;

  public final Guideline rightGuideline;

  public final Guideline topGuideline;

  private DogLoadingViewBinding(
      final ConstraintLayout rootView,
      final Guideline bottomGuideline,
      final ConstraintLayout dogLoadingViewContainer,
      final ImageView imageTest,
      final Guideline leftGuideline,
      final ProgressBar progress,
      final Guideline rightGuideline,
      final Guideline topGuideline
  ) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.dogLoadingViewContainer = dogLoadingViewContainer;
    this.imageTest = imageTest;
    this.leftGuideline = leftGuideline;
    this.progress = progress;
    this.rightGuideline = rightGuideline;
    this.topGuideline = topGuideline;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DogLoadingViewBinding inflate(final LayoutInflater inflater) {
    // With no parent, the tree comes back unattached and its root layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  public static DogLoadingViewBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The inflater receives parent so it can build matching layout parameters, but attaching is
    // left to the addView below; attachToParent true with a null parent fails at addView.
    final View root = inflater.inflate(R.layout.dog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DogLoadingViewBinding bind(final View rootView) {
    int id;
    // Each step stores an id before looking it up, so a break leaves id naming the first absent
    // view, which the code after this block puts into the exception message.
    missingId: {
      id = R.id.bottom_guideline;
      final Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      // The container needs no lookup, but a root that is not a ConstraintLayout throws
      // ClassCastException here.
      final ConstraintLayout dogLoadingViewContainer = (ConstraintLayout) rootView;

      id = R.id.image_test;
      final ImageView imageTest = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTest == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      final Guideline leftGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.progress;
      final ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      final Guideline rightGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      final Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      return new DogLoadingViewBinding((ConstraintLayout) rootView, bottomGuideline, dogLoadingViewContainer, imageTest, leftGuideline, progress, rightGuideline, topGuideline);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name,
    // so a missing progress bar is reported by the progress id's name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
