/*
 * Binds a layout whose root is a LinearLayout holding a button named link, a MaterialCheckBox
 * named toggle and an inner LinearLayout named toggleAndLabel. The static inflate methods create
 * the view tree and hand it to bind, which looks up each child by ID and only then builds the
 * instance, so all three public fields are non-null.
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
import com.google.android.material.checkbox.MaterialCheckBox;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LandingItemEulaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button link;

  @NonNull
  public final MaterialCheckBox toggle;

  @NonNull
  public final LinearLayout toggleAndLabel;

  @NonNull
  public static LandingItemEulaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingItemEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landing_item_eula, parent, false);
    // addView is called on parent directly, so passing true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private LandingItemEulaBinding(@NonNull LinearLayout rootView, @NonNull Button link,
      @NonNull MaterialCheckBox toggle, @NonNull LinearLayout toggleAndLabel) {
    this.rootView = rootView;
    this.link = link;
    this.toggle = toggle;
    this.toggleAndLabel = toggleAndLabel;
  }

  @NonNull
  public static LandingItemEulaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.link;
      Button link = (Button) ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.toggle;
      MaterialCheckBox toggle = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.toggleAndLabel;
      LinearLayout toggleAndLabel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toggleAndLabel == null) {
        break missingId;
      }

      return new LandingItemEulaBinding((LinearLayout) rootView, link, toggle, toggleAndLabel);
    }
    // Reached only through a break; id then holds the failed lookup's ID, for example R.id.toggle
    // when link was found but toggle was not, and getResourceName turns it into the resource's
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
