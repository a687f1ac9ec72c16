/*
 * Wraps the smart reply list layout, whose root is itself a RecyclerView. bind exposes that one
 * view twice, once through getRoot and once as the public recyclerView field, and performs no
 * child lookups.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmin.android.apps.explore.R;

public final class QuickTextSmartReplyListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView, so changes made through either reference affect the one RecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private QuickTextSmartReplyListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickTextSmartReplyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickTextSmartReplyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; with attachToParent true it must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.quick_text_smart_reply_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickTextSmartReplyListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException on this cast, before the instance is
    // built.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new QuickTextSmartReplyListBinding((RecyclerView) rootView, recyclerView);
  }
}
