/*
 * Binds the collection list layout: a ConstraintLayout root holding a RecyclerView for the items
 * and a Group with title and subtitle texts for the empty state. inflate inflates the layout and
 * passes the root to bind, which CollectionItemsFragmentBinding also calls for its included list.
 * bind looks up the four children, throws a NullPointerException naming the first missing ID, and
 * otherwise hands them to the private constructor.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollectionListBinding implements ViewBinding {
  public final RecyclerView collectionItems;

  /**
   * A ConstraintLayout Group, which is not drawn itself but applies its visibility to the views it
   * references.
   */
  public final Group emptyCollectionGroup;

  public final TextView emptyCollectionSubtitle;

  public final TextView emptyCollectionTitle;

  private final ConstraintLayout rootView;

  public static CollectionListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static CollectionListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; when attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.collection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private CollectionListBinding(ConstraintLayout rootView, RecyclerView collectionItems,
      Group emptyCollectionGroup, TextView emptyCollectionSubtitle,
      TextView emptyCollectionTitle) {
    this.rootView = rootView;
    this.collectionItems = collectionItems;
    this.emptyCollectionGroup = emptyCollectionGroup;
    this.emptyCollectionSubtitle = emptyCollectionSubtitle;
    this.emptyCollectionTitle = emptyCollectionTitle;
  }

  public static CollectionListBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // When called from CollectionItemsFragmentBinding, a throw here propagates out of that class's
    // bind too, carrying this layout's missing ID, such as :id/emptyCollectionTitle.
    missingId: {
      id = R.id.collectionItems;
      RecyclerView collectionItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (collectionItems == null) {
        break missingId;
      }

      id = R.id.emptyCollectionGroup;
      Group emptyCollectionGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (emptyCollectionGroup == null) {
        break missingId;
      }

      id = R.id.emptyCollectionSubtitle;
      TextView emptyCollectionSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyCollectionSubtitle == null) {
        break missingId;
      }

      id = R.id.emptyCollectionTitle;
      TextView emptyCollectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyCollectionTitle == null) {
        break missingId;
      }

      // Casting only here means a root of another type raises ClassCastException after all four
      // lookups pass.
      return new CollectionListBinding((ConstraintLayout) rootView, collectionItems,
          emptyCollectionGroup, emptyCollectionSubtitle, emptyCollectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
