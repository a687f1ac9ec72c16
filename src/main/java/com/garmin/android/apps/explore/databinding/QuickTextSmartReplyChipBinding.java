/*
 * Wraps the smart reply chip layout, whose root is a single TextView, so the binding holds only
 * that root. Both inflate overloads delegate to bind, which rejects null and casts the view
 * without any child lookups.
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

public final class QuickTextSmartReplyChipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private QuickTextSmartReplyChipBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickTextSmartReplyChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickTextSmartReplyChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding manually means a null parent is allowed only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.quick_text_smart_reply_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickTextSmartReplyChipBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument is caught here with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    return new QuickTextSmartReplyChipBinding((TextView) rootView);
  }
}
