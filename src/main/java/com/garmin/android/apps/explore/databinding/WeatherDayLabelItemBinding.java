/*
 * Binds the weather day label item layout. inflate loads it and hands the root to bind, which
 * finds the single day_label child, a VerticalTextView, and pairs it with the LinearLayout root.
 * With only one child, bind uses a plain if instead of a labelled block.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.map.VerticalTextView;

public final class WeatherDayLabelItemBinding implements ViewBinding {
  @NotNull
  private final LinearLayout rootView;

  @NotNull
  public final VerticalTextView dayLabel;

  private WeatherDayLabelItemBinding(@NotNull LinearLayout rootView,
      @NotNull VerticalTextView dayLabel) {
    this.rootView = rootView;
    this.dayLabel = dayLabel;
  }

  @Override
  @NotNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static WeatherDayLabelItemBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static WeatherDayLabelItemBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params. Attaching is done by hand
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.weather_day_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static WeatherDayLabelItemBinding bind(@NotNull View rootView) {
    int id = R.id.day_label;
    VerticalTextView dayLabel = (VerticalTextView) ViewBindings.findChildViewById(rootView, id);
    if (dayLabel != null) {
      return new WeatherDayLabelItemBinding((LinearLayout) rootView, dayLabel);
    }
    // Reached only when day_label is absent; the id's resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(
        id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
