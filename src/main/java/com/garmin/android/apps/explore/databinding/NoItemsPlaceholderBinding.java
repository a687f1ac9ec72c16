/*
 * Binds the no_items_placeholder layout, whose root view is itself the single TextView, so no
 * child lookup happens.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class NoItemsPlaceholderBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView placeholderText;

  public static NoItemsPlaceholderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static NoItemsPlaceholderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_items_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private NoItemsPlaceholderBinding(TextView rootView, TextView placeholderText) {
    this.rootView = rootView;
    this.placeholderText = placeholderText;
  }

  public static NoItemsPlaceholderBinding bind(View rootView) {
    // With no children to search, a null root is the only failure bind detects, and it reports
    // that failure by parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and placeholderText end up as the same object; a root that is not a TextView throws
    // ClassCastException here.
    TextView placeholderText = (TextView) rootView;

    return new NoItemsPlaceholderBinding((TextView) rootView, placeholderText);
  }
}
