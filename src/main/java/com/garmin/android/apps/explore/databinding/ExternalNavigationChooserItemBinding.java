/*
 * Binds one row of the external_navigation_chooser_item layout, exposing the row's app icon and
 * app label. The inflate overloads create the row's view tree and pass its root to bind, which
 * finds the icon first and then the label. bind returns only when both are present; otherwise it
 * throws a NullPointerException naming the first absent view.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExternalNavigationChooserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView externalNavigationAppIcon;

  @NonNull
  public final TextView externalNavigationAppLabel;

  private ExternalNavigationChooserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView externalNavigationAppIcon,
      @NonNull TextView externalNavigationAppLabel) {
    this.rootView = rootView;
    this.externalNavigationAppIcon = externalNavigationAppIcon;
    this.externalNavigationAppLabel = externalNavigationAppLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExternalNavigationChooserItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the row unattached and without parent layout params; a list that hosts the row would
    // use the three-argument form with its own parent instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExternalNavigationChooserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that LayoutInflater returns the row's root rather than the parent,
    // which bind needs; attaching happens separately when attachToParent is set.
    View root = inflater.inflate(R.layout.external_navigation_chooser_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExternalNavigationChooserItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.external_navigation_app_icon;
      // A view that has this id but is not an AppCompatImageView makes the cast throw
      // ClassCastException rather than reach the null check.
      AppCompatImageView externalNavigationAppIcon = ((AppCompatImageView) ViewBindings.findChildViewById(rootView, id));
      if (externalNavigationAppIcon == null) {
        break missingId;
      }

      id = R.id.external_navigation_app_label;
      TextView externalNavigationAppLabel = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (externalNavigationAppLabel == null) {
        break missingId;
      }

      return new ExternalNavigationChooserItemBinding((ConstraintLayout) rootView, externalNavigationAppIcon, externalNavigationAppLabel);
    }
    // getResourceName turns the failing numeric id back into its full package:id/entry name, so a
    // row without a label fails with a message ending in id/external_navigation_app_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
