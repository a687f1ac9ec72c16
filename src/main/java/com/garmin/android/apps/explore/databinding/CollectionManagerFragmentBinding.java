/*
 * Binds the collection manager screen layout, a ConstraintLayout root with a RecyclerView list and
 * a toolbar. inflate inflates the layout and calls bind, which looks up both children by ID. bind
 * either returns a binding holding them or throws a NullPointerException naming the first missing
 * ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollectionManagerFragmentBinding implements ViewBinding {
  public final RecyclerView listView;

  public final Toolbar toolbar;

  private final ConstraintLayout rootView;

  public static CollectionManagerFragmentBinding inflate(LayoutInflater inflater) {
    // Passing null as the parent gives the root no container layout parameters and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static CollectionManagerFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so attaching happens only through addView below; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.collection_manager_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private CollectionManagerFragmentBinding(ConstraintLayout rootView, RecyclerView listView,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  public static CollectionManagerFragmentBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // If listView is found but toolbar is not, id is R.id.toolbar when the block is left.
    missingId: {
      id = R.id.listView;
      RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root of another type than ConstraintLayout throws ClassCastException here, after both
      // lookups succeed.
      return new CollectionManagerFragmentBinding((ConstraintLayout) rootView, listView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
