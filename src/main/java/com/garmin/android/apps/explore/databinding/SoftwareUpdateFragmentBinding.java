/*
 * Binds the software_update_fragment layout: a ConstraintLayout root holding a loading
 * LinearLayout, a placeholder TextView, a RecyclerView and a Toolbar. inflate builds the view tree
 * and hands it to bind. bind finds the four children by ID in a fixed order and constructs the
 * binding only when all of them are present. Callers keep the returned object and reach the
 * children through its public final fields, which the private constructor sets once.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SoftwareUpdateFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout loadingAnimation;

  public final TextView noUpdatePlaceHolder;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  private SoftwareUpdateFragmentBinding(ConstraintLayout rootView,
      LinearLayout loadingAnimation, TextView noUpdatePlaceHolder,
      RecyclerView recyclerView, Toolbar toolbar) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.noUpdatePlaceHolder = noUpdatePlaceHolder;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SoftwareUpdateFragmentBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to place getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  public static SoftwareUpdateFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind always sees the layout's own root
    // rather than the parent. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.software_update_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SoftwareUpdateFragmentBinding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Lookups run in the order loadingAnimation, noUpdatePlaceHolder, recyclerView, toolbar, and
    // the first miss ends the search. For example, if both recyclerView and toolbar are absent,
    // only recyclerView is named in the exception.
    missingId: {
      id = R.id.loadingAnimation;
      LinearLayout loadingAnimation = ViewBindings.findChildViewById(rootView, R.id.loadingAnimation);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.noUpdatePlaceHolder;
      TextView noUpdatePlaceHolder = ViewBindings.findChildViewById(rootView, R.id.noUpdatePlaceHolder);
      if (noUpdatePlaceHolder == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be of that type or
      // this throws a ClassCastException.
      return new SoftwareUpdateFragmentBinding((ConstraintLayout) rootView, loadingAnimation,
          noUpdatePlaceHolder, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException whose message names the ID. A layout
    // that lacks one of these views therefore fails on first bind rather than later, when a field
    // is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
