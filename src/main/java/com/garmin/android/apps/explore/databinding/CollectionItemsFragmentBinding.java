/*
 * Binds the collection items screen layout, rooted at a ConstraintLayout, to typed fields: action
 * buttons, the selection-count text, a GLSurfaceView map and its container, tabs, a toolbar, a
 * tristate image button, and a nested CollectionListBinding for the included list. Both inflate
 * overloads inflate the layout and defer to bind. bind looks up thirteen children by ID, wraps the
 * included one through CollectionListBinding.bind, and builds the binding only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollectionItemsFragmentBinding implements ViewBinding {
  public final Button addFromButton;

  public final LinearLayout addToDelete;

  public final LinearLayout bottomPanel;

  public final Button deleteButton;

  /**
   * Binding for the included list layout; that layout's views are reached through this object, for
   * example include.collectionItems, rather than as fields of this class.
   */
  public final CollectionListBinding include;

  public final GLSurfaceView map;

  public final RelativeLayout mapLayout;

  public final TextView numSelectedTextView;

  public final Button removeButton;

  public final Button sortButton;

  public final TabLayout tabs;

  public final Toolbar toolbar;

  public final ImageButton tristateCheckbox;

  private final ConstraintLayout rootView;

  /**
   * Passing a null parent leaves the root without container layout parameters and detached.
   */
  public static CollectionItemsFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static CollectionItemsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters because attachToRoot is false; the
    // addView below is the only attach, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.collection_items_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private CollectionItemsFragmentBinding(ConstraintLayout rootView, Button addFromButton,
      LinearLayout addToDelete, LinearLayout bottomPanel, Button deleteButton,
      CollectionListBinding include, GLSurfaceView map, RelativeLayout mapLayout,
      TextView numSelectedTextView, Button removeButton, Button sortButton, TabLayout tabs,
      Toolbar toolbar, ImageButton tristateCheckbox) {
    this.rootView = rootView;
    this.addFromButton = addFromButton;
    this.addToDelete = addToDelete;
    this.bottomPanel = bottomPanel;
    this.deleteButton = deleteButton;
    this.include = include;
    this.map = map;
    this.mapLayout = mapLayout;
    this.numSelectedTextView = numSelectedTextView;
    this.removeButton = removeButton;
    this.sortButton = sortButton;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tristateCheckbox = tristateCheckbox;
  }

  public static CollectionItemsFragmentBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // After a break, id is the last ID tried; for example, with the first three views present but
    // deleteButton absent, it is R.id.deleteButton.
    missingId: {
      id = R.id.addFromButton;
      Button addFromButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (addFromButton == null) {
        break missingId;
      }

      id = R.id.addToDelete;
      LinearLayout addToDelete = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addToDelete == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.include;
      // Kept as a plain View because the included layout is wrapped in its own binding below
      // instead of being cast to a widget type.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // CollectionListBinding.bind checks the included layout's four children itself and throws
      // with their ID if one is missing, so such a failure surfaces before map and the later views
      // are looked up.
      CollectionListBinding binding_include = CollectionListBinding.bind(include);

      id = R.id.map;
      GLSurfaceView map = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      RelativeLayout mapLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.numSelectedTextView;
      TextView numSelectedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numSelectedTextView == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.sortButton;
      Button sortButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tristateCheckbox;
      ImageButton tristateCheckbox = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tristateCheckbox == null) {
        break missingId;
      }

      // The root cast happens only once every lookup has succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than earlier.
      return new CollectionItemsFragmentBinding((ConstraintLayout) rootView, addFromButton,
          addToDelete, bottomPanel, deleteButton, binding_include, map, mapLayout, numSelectedTextView,
          removeButton, sortButton, tabs, toolbar, tristateCheckbox);
    }
    // getResourceName turns the failing ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
