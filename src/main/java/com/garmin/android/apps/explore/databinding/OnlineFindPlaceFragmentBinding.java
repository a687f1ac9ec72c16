/*
 * Binds the online_find_place_fragment layout, a ConstraintLayout root with eighteen child views.
 * They cover a navigate-to row, the place title and distance, address and coordinates with their
 * labels, an add-waypoint button and a detail link. The rest are an attribution line, a contacts
 * list, a scrolling details area, and an error icon, text and group. Both inflate overloads create
 * the tree and pass it to bind, which looks up every child in a fixed order and builds the binding
 * only if all are present. The fields are final, so a binding keeps referring to the views of the
 * tree it was built from.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class OnlineFindPlaceFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout child found in the tree, separate from rootView itself.
   */
  public final ConstraintLayout navigateToLayout;

  public final AppCompatImageView navigationIcon;

  public final TextView navigationText;

  public final Button onlineFindPlaceAddWaypointButton;

  public final TextView onlineFindPlaceAddress;

  public final TextView onlineFindPlaceAddressLabel;

  public final TextView onlineFindPlaceAttribution;

  public final RecyclerView onlineFindPlaceContactsRecyclerView;

  public final TextView onlineFindPlaceCoordinates;

  public final TextView onlineFindPlaceCoordinatesLabel;

  /**
   * A Button, distinct from the onlineFindPlaceDetails scroll view below.
   */
  public final Button onlineFindPlaceDetailLink;

  public final NestedScrollView onlineFindPlaceDetails;

  public final TextView onlineFindPlaceDistance;

  /**
   * A ConstraintLayout Group: changing its visibility changes the visibility of every view it
   * references in the layout.
   */
  public final Group onlineFindPlaceErrorGroup;

  public final AppCompatImageView onlineFindPlaceErrorIcon;

  public final TextView onlineFindPlaceErrorText;

  public final TextView onlineFindPlaceTitle;

  public final AppCompatImageView topDrawerImage;

  /**
   * Inflates detached, with no parent for layout params.
   */
  public static OnlineFindPlaceFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, typed as ConstraintLayout; it is the tree that holds every
    // field above.
    return rootView;
  }

  public static OnlineFindPlaceFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added through addView,
    // which needs a non-null parent, and bind runs after that.
    View root = inflater.inflate(R.layout.online_find_place_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Private, so bind is the only way to create an instance, and only once all eighteen views have
   * been resolved.
   */
  private OnlineFindPlaceFragmentBinding(ConstraintLayout rootView,
      ConstraintLayout navigateToLayout, AppCompatImageView navigationIcon,
      TextView navigationText, Button onlineFindPlaceAddWaypointButton,
      TextView onlineFindPlaceAddress, TextView onlineFindPlaceAddressLabel,
      TextView onlineFindPlaceAttribution,
      RecyclerView onlineFindPlaceContactsRecyclerView,
      TextView onlineFindPlaceCoordinates,
      TextView onlineFindPlaceCoordinatesLabel, Button onlineFindPlaceDetailLink,
      NestedScrollView onlineFindPlaceDetails,
      TextView onlineFindPlaceDistance, Group onlineFindPlaceErrorGroup,
      AppCompatImageView onlineFindPlaceErrorIcon,
      TextView onlineFindPlaceErrorText, TextView onlineFindPlaceTitle,
      AppCompatImageView topDrawerImage) {
    this.rootView = rootView;
    this.navigateToLayout = navigateToLayout;
    this.navigationIcon = navigationIcon;
    this.navigationText = navigationText;
    this.onlineFindPlaceAddWaypointButton = onlineFindPlaceAddWaypointButton;
    this.onlineFindPlaceAddress = onlineFindPlaceAddress;
    this.onlineFindPlaceAddressLabel = onlineFindPlaceAddressLabel;
    this.onlineFindPlaceAttribution = onlineFindPlaceAttribution;
    this.onlineFindPlaceContactsRecyclerView = onlineFindPlaceContactsRecyclerView;
    this.onlineFindPlaceCoordinates = onlineFindPlaceCoordinates;
    this.onlineFindPlaceCoordinatesLabel = onlineFindPlaceCoordinatesLabel;
    this.onlineFindPlaceDetailLink = onlineFindPlaceDetailLink;
    this.onlineFindPlaceDetails = onlineFindPlaceDetails;
    this.onlineFindPlaceDistance = onlineFindPlaceDistance;
    this.onlineFindPlaceErrorGroup = onlineFindPlaceErrorGroup;
    this.onlineFindPlaceErrorIcon = onlineFindPlaceErrorIcon;
    this.onlineFindPlaceErrorText = onlineFindPlaceErrorText;
    this.onlineFindPlaceTitle = onlineFindPlaceTitle;
    this.topDrawerImage = topDrawerImage;
  }

  public static OnlineFindPlaceFragmentBinding bind(View rootView) {
    int id;
    // Every lookup below follows the same pattern: set id, find the view, break out on null.
    // Because id is overwritten before each lookup, the exception reports the first missing view
    // in this order. A tree lacking both navigateToLayout and topDrawerImage therefore names
    // navigateToLayout.
    missingId: {
      id = R.id.navigateToLayout;
      // Each cast needs the found view to have the declared type; a view with the right id but
      // another type throws ClassCastException, not the missing-view error.
      ConstraintLayout navigateToLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigateToLayout == null) {
        break missingId;
      }

      id = R.id.navigationIcon;
      AppCompatImageView navigationIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.navigationText;
      TextView navigationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationText == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceAddWaypointButton;
      Button onlineFindPlaceAddWaypointButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceAddWaypointButton == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceAddress;
      TextView onlineFindPlaceAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceAddress == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceAddressLabel;
      TextView onlineFindPlaceAddressLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceAddressLabel == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceAttribution;
      TextView onlineFindPlaceAttribution = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceAttribution == null) {
        break missingId;
      }

      // The contacts list is resolved like the other views; this binding does not set an adapter
      // on it.
      id = R.id.onlineFindPlaceContactsRecyclerView;
      RecyclerView onlineFindPlaceContactsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceContactsRecyclerView == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceCoordinates;
      TextView onlineFindPlaceCoordinates = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceCoordinates == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceCoordinatesLabel;
      TextView onlineFindPlaceCoordinatesLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceCoordinatesLabel == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceDetailLink;
      Button onlineFindPlaceDetailLink = (Button) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceDetailLink == null) {
        break missingId;
      }

      // The details area is a NestedScrollView; the cast fails if the layout uses another scroll
      // container under this id.
      id = R.id.onlineFindPlaceDetails;
      NestedScrollView onlineFindPlaceDetails = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceDetails == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceDistance;
      TextView onlineFindPlaceDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceDistance == null) {
        break missingId;
      }

      // A Group is found by id like any other view, so a layout without it fails binding just as a
      // missing visible view would.
      id = R.id.onlineFindPlaceErrorGroup;
      Group onlineFindPlaceErrorGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceErrorGroup == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceErrorIcon;
      AppCompatImageView onlineFindPlaceErrorIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceErrorIcon == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceErrorText;
      TextView onlineFindPlaceErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceErrorText == null) {
        break missingId;
      }

      id = R.id.onlineFindPlaceTitle;
      TextView onlineFindPlaceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindPlaceTitle == null) {
        break missingId;
      }

      // The id resource is top_drawer_image while the field is topDrawerImage; this is the last
      // check before the binding is built.
      id = R.id.top_drawer_image;
      AppCompatImageView topDrawerImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (topDrawerImage == null) {
        break missingId;
      }

      // Arguments follow the constructor order exactly; many share the TextView type, so swapping
      // two would still compile but wire the wrong views to fields.
      return new OnlineFindPlaceFragmentBinding((ConstraintLayout) rootView, navigateToLayout,
          navigationIcon, navigationText, onlineFindPlaceAddWaypointButton, onlineFindPlaceAddress,
          onlineFindPlaceAddressLabel, onlineFindPlaceAttribution,
          onlineFindPlaceContactsRecyclerView, onlineFindPlaceCoordinates,
          onlineFindPlaceCoordinatesLabel, onlineFindPlaceDetailLink, onlineFindPlaceDetails,
          onlineFindPlaceDistance, onlineFindPlaceErrorGroup, onlineFindPlaceErrorIcon,
          onlineFindPlaceErrorText, onlineFindPlaceTitle, topDrawerImage);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
