/*
 * Inflates or wraps the software_licenses layout and holds typed references to its LinearLayout
 * root, its RecyclerView list and its Toolbar. Both inflate overloads end in bind, which looks up
 * each required child by ID and throws if one is absent. So a binding that is returned has
 * non-null list and toolbar fields, and callers show getRoot as the screen's view.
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

public final class SoftwareLicensesBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView list;

  public final Toolbar toolbar;

  private SoftwareLicensesBinding(LinearLayout rootView, RecyclerView list,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SoftwareLicensesBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the layout is built detached and nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  public static SoftwareLicensesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; it is added afterwards so that the same root
    // goes through bind. parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.software_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SoftwareLicensesBinding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming the missing view,
    // which skips the constructor and reaches the throw below.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type gives a
      // ClassCastException.
      return new SoftwareLicensesBinding((LinearLayout) rootView, list, toolbar);
    }
    // getResourceName turns the numeric ID into a readable resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
