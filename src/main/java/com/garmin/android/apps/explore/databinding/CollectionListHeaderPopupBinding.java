/*
 * Binds the collection list header popup layout: a ConstraintLayout root with an add button and an
 * included header whose views sit in a nested ListItemHeaderBinding. inflate inflates the layout
 * and calls bind. bind finds the button, then finds the included header and wraps it through
 * ListItemHeaderBinding.bind before building the binding. A missing view ends in a
 * NullPointerException naming its ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollectionListHeaderPopupBinding implements ViewBinding {
  public final Button collectionsAddButton;

  /**
   * Nested binding for the included header, found under the resource ID list_item_header_text.
   */
  public final ListItemHeaderBinding listItemHeaderText;

  private final ConstraintLayout rootView;

  public static CollectionListHeaderPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static CollectionListHeaderPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.collection_list_header_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private CollectionListHeaderPopupBinding(ConstraintLayout rootView, Button collectionsAddButton,
      ListItemHeaderBinding listItemHeaderText) {
    this.rootView = rootView;
    this.collectionsAddButton = collectionsAddButton;
    this.listItemHeaderText = listItemHeaderText;
  }

  public static CollectionListHeaderPopupBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.collectionsAddButton;
      Button collectionsAddButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (collectionsAddButton == null) {
        break missingId;
      }

      // The resource ID is list_item_header_text while the field is listItemHeaderText; a failure
      // message shows the resource name, ending in :id/list_item_header_text.
      id = R.id.list_item_header_text;
      View listItemHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (listItemHeaderText == null) {
        break missingId;
      }
      // The found view is passed to ListItemHeaderBinding.bind instead of being cast, and that
      // result is what the constructor stores.
      ListItemHeaderBinding binding_listItemHeaderText = ListItemHeaderBinding.bind(listItemHeaderText);

      // A root that is not a ConstraintLayout throws ClassCastException here, only after both
      // lookups pass.
      return new CollectionListHeaderPopupBinding((ConstraintLayout) rootView, collectionsAddButton,
          binding_listItemHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
