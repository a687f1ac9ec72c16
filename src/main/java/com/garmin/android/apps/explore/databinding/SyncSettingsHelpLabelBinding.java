/*
 * Wraps the sync_settings_help_label layout, whose root is itself a TextView, so no child lookup
 * is needed. bind casts the root and stores it both as the root and as the text field. inflate
 * produces the view and passes it to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmin.android.apps.explore.R;

public final class SyncSettingsHelpLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private SyncSettingsHelpLabelBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncSettingsHelpLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncSettingsHelpLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sync_settings_help_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncSettingsHelpLabelBinding bind(@NonNull View rootView) {
    // There is no child lookup that would fail on a null root, so this check is what rejects one.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and rootView are the same object, and the cast requires the layout root to be a
    // TextView.
    TextView text = (TextView) rootView;

    return new SyncSettingsHelpLabelBinding((TextView) rootView, text);
  }
}
