/*
 * Holds typed references to the views of one card layout: a background image, a primary and a
 * secondary label, and a small image. Both inflate overloads end in bind, which can also be called
 * on a view inflated elsewhere. bind resolves every child before the private constructor runs, so
 * an instance never holds a null view. A missing child ends binding with a NullPointerException
 * that names its resource.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.garmin.android.apps.explore.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class InreachFeatureItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a MaterialCardView; bind casts the given view to that type, so a
   * root of any other type throws ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView inreachFeatureBackgroundImage;

  @NonNull
  public final TextView inreachFeaturePrimaryLabel;

  @NonNull
  public final TextView inreachFeatureSecondaryLabel;

  @NonNull
  public final AppCompatImageView inreachFeatureSmallImage;

  @NonNull
  public static InreachFeatureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InreachFeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; attaching happens
    // through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.inreach_feature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private InreachFeatureItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView inreachFeatureBackgroundImage,
      @NonNull TextView inreachFeaturePrimaryLabel, @NonNull TextView inreachFeatureSecondaryLabel,
      @NonNull AppCompatImageView inreachFeatureSmallImage) {
    this.rootView = rootView;
    this.inreachFeatureBackgroundImage = inreachFeatureBackgroundImage;
    this.inreachFeaturePrimaryLabel = inreachFeaturePrimaryLabel;
    this.inreachFeatureSecondaryLabel = inreachFeatureSecondaryLabel;
    this.inreachFeatureSmallImage = inreachFeatureSmallImage;
  }

  @NonNull
  public static InreachFeatureItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so a break leaves it holding the first ID not found; if
    // the primary label is absent, lookup stops there and the message names
    // inreach_feature_primary_label.
    int id;
    missingId: {
      id = R.id.inreach_feature_background_image;
      AppCompatImageView inreachFeatureBackgroundImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (inreachFeatureBackgroundImage == null) {
        break missingId;
      }

      id = R.id.inreach_feature_primary_label;
      TextView inreachFeaturePrimaryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inreachFeaturePrimaryLabel == null) {
        break missingId;
      }

      id = R.id.inreach_feature_secondary_label;
      TextView inreachFeatureSecondaryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inreachFeatureSecondaryLabel == null) {
        break missingId;
      }

      id = R.id.inreach_feature_small_image;
      AppCompatImageView inreachFeatureSmallImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (inreachFeatureSmallImage == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view, in the order background image, primary
      // label, secondary label, small image.
      return new InreachFeatureItemBinding((MaterialCardView) rootView, inreachFeatureBackgroundImage,
          inreachFeaturePrimaryLabel, inreachFeatureSecondaryLabel, inreachFeatureSmallImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
