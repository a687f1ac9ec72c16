/*
 * Binds the collection item-types layout, a LinearLayout root holding five ExploreListIconButton
 * children, to typed public fields. Either inflate overload inflates the layout and hands its root
 * to bind. bind finds each child by ID and throws a NullPointerException naming the first one that
 * is absent; otherwise it passes every view to the private constructor. Because only bind reaches
 * that constructor, each public field of a returned binding is non-null.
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

public final class CollectionItemTypesBinding implements ViewBinding {
  public final ExploreListIconButton allButton;

  public final ExploreListIconButton duplicatesButton;

  /**
   * Holds the same view object as rootView, because bind takes it by casting the root rather than
   * by a child lookup.
   */
  public final LinearLayout layout;

  public final ExploreListIconButton savedTracksButton;

  public final ExploreListIconButton tracksButton;

  public final ExploreListIconButton waypointsButton;

  private final LinearLayout rootView;

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  public static CollectionItemTypesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static CollectionItemTypesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters and the
    // attach is done below; attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.collection_item_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private CollectionItemTypesBinding(LinearLayout rootView, ExploreListIconButton allButton,
      ExploreListIconButton duplicatesButton, LinearLayout layout,
      ExploreListIconButton savedTracksButton, ExploreListIconButton tracksButton,
      ExploreListIconButton waypointsButton) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.duplicatesButton = duplicatesButton;
    this.layout = layout;
    this.savedTracksButton = savedTracksButton;
    this.tracksButton = tracksButton;
    this.waypointsButton = waypointsButton;
  }

  public static CollectionItemTypesBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // id always holds the ID of the lookup just tried, so after a break it names the missing view;
    // with allButton found but duplicatesButton absent, the break leaves id at
    // R.id.duplicatesButton.
    missingId: {
      id = R.id.allButton;
      ExploreListIconButton allButton = (ExploreListIconButton) ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.duplicatesButton;
      ExploreListIconButton duplicatesButton = (ExploreListIconButton) ViewBindings.findChildViewById(rootView, id);
      if (duplicatesButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById only searches the root's
      // children; a root that is not a LinearLayout throws ClassCastException here, after the
      // first two lookups succeed.
      LinearLayout layout = (LinearLayout) rootView;
      id = R.id.savedTracksButton;
      ExploreListIconButton savedTracksButton = (ExploreListIconButton) ViewBindings.findChildViewById(rootView, id);
      if (savedTracksButton == null) {
        break missingId;
      }

      id = R.id.tracksButton;
      ExploreListIconButton tracksButton = (ExploreListIconButton) ViewBindings.findChildViewById(rootView, id);
      if (tracksButton == null) {
        break missingId;
      }

      id = R.id.waypointsButton;
      ExploreListIconButton waypointsButton = (ExploreListIconButton) ViewBindings.findChildViewById(rootView, id);
      if (waypointsButton == null) {
        break missingId;
      }

      return new CollectionItemTypesBinding((LinearLayout) rootView, allButton, duplicatesButton,
          layout, savedTracksButton, tracksButton, waypointsButton);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // :id/duplicatesButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
