/*
 * Binds the error screen for automatic map download, with an icon, a message text and a title
 * text. Inflation by either overload ends in bind, which resolves the three ids in declaration
 * order. bind then builds the binding or throws, naming the first id it could not find. The root
 * view must be a ConstraintLayout for the final cast to succeed.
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

/**
 * Class to inflate the layout at /res/layout/map_automatic_download_error_fragment.xml */
public final class MapAutomaticDownloadErrorFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView autoMapDownloadErrorIcon;

  public final TextView autoMapDownloadErrorMessage;

  public final TextView autoMapDownloadErrorTitle;

  /**
   * Inflates detached with no parent. The root's layout params are not set from a parent, and the
   * caller must attach getRoot().
   */
  public static MapAutomaticDownloadErrorFragmentBinding inflate(LayoutInflater inflater) {
    return MapAutomaticDownloadErrorFragmentBinding.inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static MapAutomaticDownloadErrorFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is this layout's root, which bind requires.
    // Manual attaching below needs parent to be non-null.
    View root = inflater.inflate(R.layout.map_automatic_download_error_fragment, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }

    return MapAutomaticDownloadErrorFragmentBinding.bind(root);
  }

  private MapAutomaticDownloadErrorFragmentBinding(ConstraintLayout rootView,
      AppCompatImageView autoMapDownloadErrorIcon,
      TextView autoMapDownloadErrorMessage, TextView autoMapDownloadErrorTitle) {
    this.rootView = rootView;
    this.autoMapDownloadErrorIcon = autoMapDownloadErrorIcon;
    this.autoMapDownloadErrorMessage = autoMapDownloadErrorMessage;
    this.autoMapDownloadErrorTitle = autoMapDownloadErrorTitle;
  }

  public static MapAutomaticDownloadErrorFragmentBinding bind(View rootView) {
    int id;
    // The labeled block gives all three checks one shared exit. id is assigned before each lookup,
    // so it names the view that was missing.
    missingId: {
      id = R.id.autoMapDownloadErrorIcon;
      // The result is cast to AppCompatImageView on assignment. A view of another class under this
      // id would throw ClassCastException before the null check.
      AppCompatImageView autoMapDownloadErrorIcon = ViewBindings.findChildViewById(rootView,id);
      if (autoMapDownloadErrorIcon == null) {
        break missingId;
      }
      id = R.id.autoMapDownloadErrorMessage;
      TextView autoMapDownloadErrorMessage = ViewBindings.findChildViewById(rootView,id);
      if (autoMapDownloadErrorMessage == null) {
        break missingId;
      }
      id = R.id.autoMapDownloadErrorTitle;
      TextView autoMapDownloadErrorTitle = ViewBindings.findChildViewById(rootView,id);
      if (autoMapDownloadErrorTitle == null) {
        break missingId;
      }
      // The constructor runs only after every null check, so the three public fields are non-null
      // in any instance.
      return new MapAutomaticDownloadErrorFragmentBinding((ConstraintLayout) rootView,
          autoMapDownloadErrorIcon, autoMapDownloadErrorMessage, autoMapDownloadErrorTitle);
    }
    // If the icon is absent, the message ends in ":id/autoMapDownloadErrorIcon". The message and
    // title are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
