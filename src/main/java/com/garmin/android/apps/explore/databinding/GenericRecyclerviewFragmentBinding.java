/*
 * Wraps the generic list screen layout, keeping typed references to its root LinearLayout, a
 * RecyclerView and a Toolbar. Callers either inflate the layout through one of the inflate
 * overloads or hand an existing view tree to bind. Both paths end in bind, which looks up each
 * required child by id before calling the private constructor, so every public field is non-null
 * once an instance exists.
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

public final class GenericRecyclerviewFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar titleToolbar;

  @NonNull
  public static GenericRecyclerviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericRecyclerviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters here. Attachment happens separately below, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.generic_recyclerview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericRecyclerviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is set before
    // each lookup so it names the view that was not found; for example, a layout lacking list
    // reports that id's resource name.
    missingId: {
      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.titleToolbar;
      Toolbar titleToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      return new GenericRecyclerviewFragmentBinding((LinearLayout) rootView, list, titleToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private GenericRecyclerviewFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull Toolbar titleToolbar) {
    this.rootView = rootView;
    this.list = list;
    this.titleToolbar = titleToolbar;
  }
}
