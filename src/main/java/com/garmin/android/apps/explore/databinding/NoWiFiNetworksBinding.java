/*
 * Binds the no_wi_fi_networks layout, exposing an image and a placeholder text view. The inflate
 * methods build and optionally attach the tree, then bind looks up both children and throws
 * NullPointerException naming the first that is absent.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NoWiFiNetworksBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView noWifiNetworksImage;

  public final TextView placeHolderText;

  public static NoWiFiNetworksBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NoWiFiNetworksBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; the parent, if any, only shapes layout params until addView runs below.
    View root = inflater.inflate(R.layout.no_wi_fi_networks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private NoWiFiNetworksBinding(ConstraintLayout rootView,
      AppCompatImageView noWifiNetworksImage, TextView placeHolderText) {
    this.rootView = rootView;
    this.noWifiNetworksImage = noWifiNetworksImage;
    this.placeHolderText = placeHolderText;
  }

  public static NoWiFiNetworksBinding bind(View rootView) {
    int id;
    missingId: {
      // The resource id is snake_case while the field is noWifiNetworksImage; both name the same
      // view.
      id = R.id.no_wifi_networks_image;
      AppCompatImageView noWifiNetworksImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (noWifiNetworksImage == null) {
        break missingId;
      }

      // Checked second, so a tree missing both views reports only no_wifi_networks_image.
      id = R.id.placeHolderText;
      TextView placeHolderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (placeHolderText == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout; otherwise ClassCastException is
      // thrown.
      return new NoWiFiNetworksBinding((ConstraintLayout) rootView, noWifiNetworksImage, placeHolderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
