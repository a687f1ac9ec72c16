/*
 * Binds the collection list header layout, a LinearLayout root with one ExploreListIconButton.
 * inflate inflates the layout and hands off to bind, which finds the button by ID or throws a
 * NullPointerException naming that ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ui.collection.ExploreListIconButton;

public final class CollectionListHeaderBinding implements ViewBinding {
  public final ExploreListIconButton newCollectionButton;

  private final LinearLayout rootView;

  public static CollectionListHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static CollectionListHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.collection_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private CollectionListHeaderBinding(LinearLayout rootView,
      ExploreListIconButton newCollectionButton) {
    this.rootView = rootView;
    this.newCollectionButton = newCollectionButton;
  }

  public static CollectionListHeaderBinding bind(View rootView) {
    // Looks up the required child; a missing one is reported by its ID.
    int id;
    // With a single lookup, the only ID a failure can report is newCollectionButton.
    missingId: {
      id = R.id.newCollectionButton;
      ExploreListIconButton newCollectionButton = (ExploreListIconButton) ViewBindings.findChildViewById(rootView, id);
      if (newCollectionButton == null) {
        break missingId;
      }

      // Only a LinearLayout root works; any other root type fails this cast once the button is
      // found.
      return new CollectionListHeaderBinding((LinearLayout) rootView, newCollectionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
