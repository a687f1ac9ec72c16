/*
 * Binds the active_collection_list_fragment layout, exposing a toolbar and a RecyclerView under a
 * ConstraintLayout root. inflate produces the view tree and bind looks up both children by id,
 * building the instance only when both are found, so neither field is ever null.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActiveCollectionListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar activeCollectionToolbar;

  @NonNull
  public final RecyclerView collectionList;

  private ActiveCollectionListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar activeCollectionToolbar, @NonNull RecyclerView collectionList) {
    this.rootView = rootView;
    this.activeCollectionToolbar = activeCollectionToolbar;
    this.collectionList = collectionList;
  }

  @NonNull
  public static ActiveCollectionListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveCollectionListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, which gives it layout params fitted
    // to the parent. addView follows only when attachToParent is true and needs a non-null parent.
    View view = inflater.inflate(R.layout.active_collection_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActiveCollectionListFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.activeCollectionToolbar;
      // The generic return type is inferred from the declaration, so a view with this id that is
      // not a Toolbar fails with ClassCastException here rather than on later use.
      Toolbar activeCollectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activeCollectionToolbar == null) {
        break missingId;
      }

      id = R.id.collectionList;
      RecyclerView collectionList = ViewBindings.findChildViewById(rootView, id);
      if (collectionList == null) {
        break missingId;
      }

      return new ActiveCollectionListFragmentBinding((ConstraintLayout) rootView,
          activeCollectionToolbar, collectionList);
    }
    // For example, if collectionList is absent, id was last set to R.id.collectionList and the
    // message ends with id/collectionList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
