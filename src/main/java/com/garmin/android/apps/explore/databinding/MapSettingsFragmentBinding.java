/*
 * Ties the map settings screen layout, whose root is a LinearLayout, to typed references for its
 * toolbar and its settings RecyclerView. Callers either inflate the layout, which then hands off
 * to bind, or call bind on a view they already hold. bind looks up each required child by id and
 * builds the immutable holder only when both are found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar mapSettingsToolbar;

  @NonNull
  public final RecyclerView settingsList;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no parent layout params are applied to the inflated root, and it
    // is attached nowhere.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching happens only in the next step; with
    // attachToParent true the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.map_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar mapSettingsToolbar, @NonNull RecyclerView settingsList) {
    this.rootView = rootView;
    this.mapSettingsToolbar = mapSettingsToolbar;
    this.settingsList = settingsList;
  }

  @NonNull
  public static MapSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress, so a break leaves it naming the first missing view; if
    // the toolbar is found but settingsList is not, the message names settingsList.
    missingId: {
      id = R.id.mapSettingsToolbar;
      Toolbar mapSettingsToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.mapSettingsToolbar);
      if (mapSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.settingsList;
      RecyclerView settingsList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.settingsList);
      if (settingsList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a LinearLayout.
      return new MapSettingsFragmentBinding((LinearLayout) rootView, mapSettingsToolbar, settingsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
