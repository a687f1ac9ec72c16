/*
 * Gives typed access to the select-from-map layout: a map surface, a locate button, an
 * automatic-download sheet with a padding view, a toolbar and an included point-details section.
 * bind resolves the children in order. The included section is wrapped in its own
 * MapPickItemPointBinding as soon as it is found. A complete binding is constructed only if every
 * lookup succeeds; otherwise the first missing ID is reported in an exception.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;
import com.google.android.material.card.MaterialCardView;

/**
 * A class that wraps the R.layout.select_from_map_fragment layout file and
 * allows access to contained views without {@code findViewById()} calls.
 *
 */
public final class SelectFromMapFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton locateMeButton;

  @NonNull
  public final GLSurfaceView map;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View mapAutomaticDownloadPaddingView;

  @NonNull
  public final MaterialCardView mapAutomaticDownloadSheet;

  /**
   * Holds the included section as a nested binding object rather than the raw view. Callers reach
   * its children through this field.
   */
  @NonNull
  public final MapPickItemPointBinding pointDetails;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public static SelectFromMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return SelectFromMapFragmentBinding.inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFromMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back for bind. parent only affects layout
    // params.
    View root = inflater.inflate(R.layout.select_from_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SelectFromMapFragmentBinding.bind(root);
  }

  private SelectFromMapFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton locateMeButton, @NonNull GLSurfaceView map,
      @NonNull View mapAutomaticDownloadPaddingView,
      @NonNull MaterialCardView mapAutomaticDownloadSheet, @NonNull MapPickItemPointBinding pointDetails,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.locateMeButton = locateMeButton;
    this.map = map;
    this.mapAutomaticDownloadPaddingView = mapAutomaticDownloadPaddingView;
    this.mapAutomaticDownloadSheet = mapAutomaticDownloadSheet;
    this.pointDetails = pointDetails;
    this.toolbar = toolbar;
  }

  /**
   * The given view must be a ConstraintLayout root that contains all six IDs among its
   * descendants.
   */
  @NonNull
  public static SelectFromMapFragmentBinding bind(@NonNull View view) {
    int id;
    // id tracks the lookup in progress, so the exception names the first absent view. For example,
    // if locateMeButton and map are found but the padding view is not, id is
    // R.id.mapAutomaticDownloadPaddingView.
    missingId: {
      id = R.id.locateMeButton;
      AppCompatImageButton locateMeButton = ViewBindings.findChildViewById(view, R.id.locateMeButton);
      if (locateMeButton == null) {
        break missingId;
      }

      id = R.id.map;
      GLSurfaceView map = ViewBindings.findChildViewById(view, R.id.map);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapAutomaticDownloadPaddingView;
      View mapAutomaticDownloadPaddingView = ViewBindings.findChildViewById(view, R.id.mapAutomaticDownloadPaddingView);
      if (mapAutomaticDownloadPaddingView == null) {
        break missingId;
      }

      id = R.id.mapAutomaticDownloadSheet;
      MaterialCardView mapAutomaticDownloadSheet = ViewBindings.findChildViewById(view, R.id.mapAutomaticDownloadSheet);
      if (mapAutomaticDownloadSheet == null) {
        break missingId;
      }

      id = R.id.pointDetails;
      View pointDetails = ViewBindings.findChildViewById(view, R.id.pointDetails);
      if (pointDetails == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar is checked. A failure inside it therefore surfaces
      // before any report of a missing toolbar.
      MapPickItemPointBinding binding_pointDetails = MapPickItemPointBinding.bind(pointDetails);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The nested binding, not the raw pointDetails view, is passed to the constructor.
      return new SelectFromMapFragmentBinding((ConstraintLayout) view, locateMeButton, map,
          mapAutomaticDownloadPaddingView, mapAutomaticDownloadSheet, binding_pointDetails, toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
