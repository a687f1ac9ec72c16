/*
 * Gives typed access to a size-entry settings row: a label, an editable number field and a
 * megabytes unit label. inflate builds the row and calls bind. bind resolves the three views in
 * order and either returns a full binding or throws naming the first missing ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

/**
 * A class that wraps the R.layout.size_input_setting_item layout file and
 * allows access to contained views without {@code findViewById()} calls.
 *
 */
public final class SizeInputSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView megabytesLabel;

  /**
   * The EditText holds whatever text the user enters. Reading or parsing that text is left to the
   * code that uses the binding.
   */
  @NonNull
  public final EditText sizeInput;

  @NonNull
  public final TextView sizeLabel;

  @NonNull
  public static SizeInputSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return SizeInputSettingItemBinding.inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SizeInputSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row root rather than parent. parent only shapes
    // layout params.
    View root = inflater.inflate(R.layout.size_input_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SizeInputSettingItemBinding.bind(root);
  }

  private SizeInputSettingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView megabytesLabel, @NonNull EditText sizeInput,
      @NonNull TextView sizeLabel) {
    this.rootView = rootView;
    this.megabytesLabel = megabytesLabel;
    this.sizeInput = sizeInput;
    this.sizeLabel = sizeLabel;
  }

  @NonNull
  public static SizeInputSettingItemBinding bind(@NonNull View view) {
    int id;
    // id is set ahead of each lookup. If sizeInput is the first absent view, for example, id is
    // R.id.sizeInput when the block breaks.
    missingId: {
      id = R.id.megabytesLabel;
      TextView megabytesLabel = ViewBindings.findChildViewById(view, R.id.megabytesLabel);
      if (megabytesLabel == null) {
        break missingId;
      }

      id = R.id.sizeInput;
      EditText sizeInput = ViewBindings.findChildViewById(view, R.id.sizeInput);
      if (sizeInput == null) {
        break missingId;
      }

      id = R.id.sizeLabel;
      TextView sizeLabel = ViewBindings.findChildViewById(view, R.id.sizeLabel);
      if (sizeLabel == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root must be a ConstraintLayout for the
      // cast to succeed.
      return new SizeInputSettingItemBinding((ConstraintLayout) view, megabytesLabel, sizeInput,
          sizeLabel);
    }
    // The failure becomes a NullPointerException that carries the resource name, not a null
    // return.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
