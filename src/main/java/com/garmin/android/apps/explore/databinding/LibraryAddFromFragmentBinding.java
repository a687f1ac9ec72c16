/*
 * Binds a screen layout made of a toolbar and a RecyclerView list under a LinearLayout root.
 * inflate builds the tree and hands it to bind, which requires both children before the private
 * constructor stores them, so code using the binding can attach an adapter to libraryList and
 * configure toolbar without null checks.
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

public final class LibraryAddFromFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView libraryList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public static LibraryAddFromFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryAddFromFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; with attachToParent true and
    // parent null, addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.library_add_from_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private LibraryAddFromFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView libraryList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.libraryList = libraryList;
    this.toolbar = toolbar;
  }

  @NonNull
  public static LibraryAddFromFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // libraryList is searched first, so if both views are absent the error names libraryList.
      id = R.id.libraryList;
      RecyclerView libraryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (libraryList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView fails with ClassCastException if the layout root is not a LinearLayout.
      return new LibraryAddFromFragmentBinding((LinearLayout) rootView, libraryList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
