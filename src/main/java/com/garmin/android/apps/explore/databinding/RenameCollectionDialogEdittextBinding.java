/*
 * Wraps the rename collection dialog's text field, a layout whose root is a single
 * EmojiAppCompatEditText. inflate feeds bind, which only null-checks and casts the root; there are
 * no child lookups, so the field is reached solely through getRoot.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.garmin.android.apps.explore.R;

public final class RenameCollectionDialogEdittextBinding implements ViewBinding {
  @NonNull
  private final EmojiAppCompatEditText rootView;

  private RenameCollectionDialogEdittextBinding(@NonNull EmojiAppCompatEditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EmojiAppCompatEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameCollectionDialogEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameCollectionDialogEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; addView below needs parent non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rename_collection_dialog_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameCollectionDialogEdittextBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null argument at runtime, so null is rejected here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails with ClassCastException.
    return new RenameCollectionDialogEdittextBinding((EmojiAppCompatEditText) rootView);
  }
}
