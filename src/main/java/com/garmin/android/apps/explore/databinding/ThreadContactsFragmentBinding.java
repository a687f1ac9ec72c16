/*
 * Wraps the thread_contacts_fragment layout: a ConstraintLayout root holding a RecyclerView
 * contactsList and a Toolbar. inflate builds the tree and passes it to bind. bind looks up
 * contactsList, then toolbar, and constructs the binding only when both are found; otherwise it
 * throws a NullPointerException with the missing id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

public final class ThreadContactsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final Toolbar toolbar;

  private ThreadContactsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contactsList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contactsList = contactsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadContactsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadContactsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. attachToParent true then calls addView on parent, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.thread_contacts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadContactsFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // If contactsList is found but toolbar is not, id holds R.id.toolbar when control reaches the
    // throw.
    missingId: {
      id = R.id.contactsList;
      RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the root element to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new ThreadContactsFragmentBinding((ConstraintLayout) rootView, contactsList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
