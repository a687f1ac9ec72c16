/*
 * Binds the explore_contact_details_fragment layout, a LinearLayout root holding a toolbar and a
 * scroll view. bind finds both children by id and throws, naming the first one absent, if either
 * is missing; both inflate overloads end in bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ExploreContactDetailsFragmentBinding
    implements ViewBinding
{
  /**
   * A child found by its own id, separate from the LinearLayout root.
   */
  public final ScrollView contactDetailsSceneRoot;

  private final LinearLayout rootView;

  public final Toolbar toolbar;

  private ExploreContactDetailsFragmentBinding(
      final LinearLayout rootView,
      final ScrollView contactDetailsSceneRoot,
      final Toolbar toolbar
  ) {
    this.rootView = rootView;
    this.contactDetailsSceneRoot = contactDetailsSceneRoot;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExploreContactDetailsFragmentBinding inflate(
      final LayoutInflater inflater) {
    // The returned tree has no parent and is not attached.
    return inflate(inflater, null, false);
  }

  public static ExploreContactDetailsFragmentBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // parent only shapes layout parameters; with attachToParent true it must be non-null, since
    // addView is called on it.
    final View root = inflater.inflate(R.layout.explore_contact_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExploreContactDetailsFragmentBinding bind(final View rootView) {
    int id;
    missingId: {
      // id is set first so that a break leaves the missing view's id for the message below; the
      // scroll view is checked before the toolbar.
      id = R.id.contact_details_scene_root;
      final ScrollView contactDetailsSceneRoot = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsSceneRoot == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ExploreContactDetailsFragmentBinding((LinearLayout) rootView, contactDetailsSceneRoot, toolbar);
    }
    // Reached only by a break; the full resource name of id identifies the absent view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
