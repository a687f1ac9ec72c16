/*
 * Inflates or wraps the sync_options_choose_active_collection layout, with a LinearLayout root
 * holding a RecyclerView and a Toolbar. Both inflate overloads finish in bind, which resolves the
 * two children by ID and returns a binding only when both exist. The private constructor sets the
 * fields once, so each binding stays tied to the view tree passed to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SyncOptionsChooseActiveCollectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView collectionList;

  public final Toolbar toolbar;

  private SyncOptionsChooseActiveCollectionBinding(LinearLayout rootView,
      RecyclerView collectionList, Toolbar toolbar) {
    this.rootView = rootView;
    this.collectionList = collectionList;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SyncOptionsChooseActiveCollectionBinding inflate(LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  public static SyncOptionsChooseActiveCollectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the optional addView below keeps the returned root
    // identical to the layout's own root. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.sync_options_choose_active_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SyncOptionsChooseActiveCollectionBinding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // collectionList is checked before toolbar; with both missing, the message names
    // collectionList.
    missingId: {
      id = R.id.collectionList;
      RecyclerView collectionList = ViewBindings.findChildViewById(rootView, R.id.collectionList);
      if (collectionList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a LinearLayout root for the cast; otherwise a ClassCastException is thrown.
      return new SyncOptionsChooseActiveCollectionBinding((LinearLayout) rootView, collectionList,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the missing view by its resource name in the NullPointerException message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
