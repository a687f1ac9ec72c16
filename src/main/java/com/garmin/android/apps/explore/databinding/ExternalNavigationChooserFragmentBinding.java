/*
 * Gives typed access to the app list and label of the external_navigation_chooser_fragment layout.
 * Both inflate methods end in bind, and bind can also be called on a view that was inflated
 * elsewhere. bind looks up each required child in turn and throws at the first one that is absent,
 * so a returned object always has every field filled, and the final fields never change after
 * construction.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExternalNavigationChooserFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chooserAppList;

  @NonNull
  public final TextView chooserLabel;

  private ExternalNavigationChooserFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chooserAppList, @NonNull TextView chooserLabel) {
    this.rootView = rootView;
    this.chooserAppList = chooserAppList;
    this.chooserLabel = chooserLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExternalNavigationChooserFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExternalNavigationChooserFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false even when a parent is given, because
    // LayoutInflater returns the parent rather than the new root when it attaches. The parent
    // still supplies layout params, the root is attached by hand below, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.external_navigation_chooser_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExternalNavigationChooserFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break out of this block falls through to the throw below with id still holding the
    // lookup that failed; for example, a layout with no chooser_label arrives there with id equal
    // to R.id.chooser_label.
    missingId: {
      id = R.id.chooser_app_list;
      RecyclerView chooserAppList = ((RecyclerView) ViewBindings.findChildViewById(rootView, id));
      if (chooserAppList == null) {
        break missingId;
      }

      id = R.id.chooser_label;
      TextView chooserLabel = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (chooserLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ExternalNavigationChooserFragmentBinding((ConstraintLayout) rootView, chooserAppList, chooserLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
