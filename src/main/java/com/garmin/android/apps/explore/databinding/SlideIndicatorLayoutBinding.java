/*
 * Gives typed access to the slide indicator layout, a ConstraintLayout holding one image view.
 * inflate creates the tree and calls bind. bind either returns a binding holding that image or
 * throws if the image ID is not found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

/**
 * A class that wraps the R.layout.slide_indicator_layout layout file and
 * allows access to contained views without {@code findViewById()} calls.
 *
 */
public final class SlideIndicatorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public static SlideIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return SlideIndicatorLayoutBinding.inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflated root is returned for bind; parent supplies only
    // layout params.
    View root = inflater.inflate(R.layout.slide_indicator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SlideIndicatorLayoutBinding.bind(root);
  }

  private SlideIndicatorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public static SlideIndicatorLayoutBinding bind(@NonNull View view) {
    int id;
    // With a single lookup, id can only be R.id.image when the block breaks.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(view, R.id.image);
      if (image == null) {
        break missingId;
      }

      // The image is non-null here. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new SlideIndicatorLayoutBinding((ConstraintLayout) view, image);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
