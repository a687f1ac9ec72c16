/*
 * Wraps the sync_settings_selection layout: a LinearLayout root holding two AppCompatRadioButton
 * children, sync_all_button and sync_selected_button. inflate builds the tree and passes it to
 * bind. bind looks up both buttons and builds the binding only when both exist; otherwise it
 * throws with the missing id's resource name.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

public final class SyncSettingsSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton syncAllButton;

  @NonNull
  public final AppCompatRadioButton syncSelectedButton;

  private SyncSettingsSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton syncAllButton,
      @NonNull AppCompatRadioButton syncSelectedButton) {
    this.rootView = rootView;
    this.syncAllButton = syncAllButton;
    this.syncSelectedButton = syncSelectedButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncSettingsSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncSettingsSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it after
    // inflating detached.
    View root = inflater.inflate(R.layout.sync_settings_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncSettingsSelectionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // The first lookup that returns null breaks out with id set to that view's id. For example, if
    // only sync_selected_button is missing, id is R.id.sync_selected_button when the throw runs.
    missingId: {
      id = R.id.sync_all_button;
      AppCompatRadioButton syncAllButton = ViewBindings.findChildViewById(rootView, id);
      if (syncAllButton == null) {
        break missingId;
      }

      id = R.id.sync_selected_button;
      AppCompatRadioButton syncSelectedButton = ViewBindings.findChildViewById(rootView, id);
      if (syncSelectedButton == null) {
        break missingId;
      }

      // The root cast requires the layout's root element to be a LinearLayout.
      return new SyncSettingsSelectionBinding((LinearLayout) rootView, syncAllButton,
          syncSelectedButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
