/*
 * Gives typed access to the views of the saved-tab details layout. Either inflate overload builds
 * the view tree and passes its root to bind. bind looks up eight required descendants in a fixed
 * order and throws as soon as one is absent. The private constructor runs only after every lookup
 * succeeds, so an instance never holds a null field.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A class that wraps the R.layout.saved_tab_details_fragment layout file and
 * allows access to contained views without {@code findViewById()} calls.
 *
 */
public final class SavedTabDetailsFragmentBinding implements ViewBinding {
  /**
   * The layout root, which getRoot returns. bind gets it by casting the view it is given, so that
   * view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton backButton;

  @NonNull
  public final MaterialCardView bottomSheetContent;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CoordinatorLayout detailsBottomSheetCoordinator;

  @NonNull
  public final FloatingActionButton layersButton;

  @NonNull
  public final GLSurfaceView map;

  @NonNull
  public final ConstraintLayout mapLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Inflates with no parent and no attachment, so the root's own layout_* attributes are ignored
   * until it is added to a parent with fresh params.
   */
  @NonNull
  public static SavedTabDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return SavedTabDetailsFragmentBinding.inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavedTabDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops LayoutInflater from attaching the view, so it returns the inflated
    // layout root rather than parent. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.saved_tab_details_fragment, parent, false);
    // Attachment is done by hand after inflation. parent is dereferenced only on this branch, so a
    // null parent is usable only with attachToParent false.
    if (attachToParent) {
      parent.addView(root);
    }
    return SavedTabDetailsFragmentBinding.bind(root);
  }

  private SavedTabDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton backButton, @NonNull MaterialCardView bottomSheetContent,
      @NonNull ConstraintLayout content, @NonNull CoordinatorLayout detailsBottomSheetCoordinator,
      @NonNull FloatingActionButton layersButton, @NonNull GLSurfaceView map,
      @NonNull ConstraintLayout mapLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomSheetContent = bottomSheetContent;
    this.content = content;
    this.detailsBottomSheetCoordinator = detailsBottomSheetCoordinator;
    this.layersButton = layersButton;
    this.map = map;
    this.mapLayout = mapLayout;
    this.toolbar = toolbar;
  }

  /**
   * ViewBindings.findChildViewById searches only below the given view, so the root itself never
   * matches one of these IDs. The order of the checks decides which ID the error reports.
   */
  @NonNull
  public static SavedTabDetailsFragmentBinding bind(@NonNull View view) {
    int id;
    // id is set before each lookup, so breaking out of the labelled block leaves id naming the
    // first missing view. For example, if backButton through mapLayout are found but toolbar is
    // not, id is R.id.toolbar when the block exits.
    missingId: {
      id = R.id.backButton;
      FloatingActionButton backButton = ViewBindings.findChildViewById(view, R.id.backButton);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomSheetContent;
      MaterialCardView bottomSheetContent = ViewBindings.findChildViewById(view, R.id.bottomSheetContent);
      if (bottomSheetContent == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(view, R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.detailsBottomSheetCoordinator;
      CoordinatorLayout detailsBottomSheetCoordinator = ViewBindings.findChildViewById(view, R.id.detailsBottomSheetCoordinator);
      if (detailsBottomSheetCoordinator == null) {
        break missingId;
      }

      id = R.id.layersButton;
      FloatingActionButton layersButton = ViewBindings.findChildViewById(view, R.id.layersButton);
      if (layersButton == null) {
        break missingId;
      }

      id = R.id.map;
      GLSurfaceView map = ViewBindings.findChildViewById(view, R.id.map);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      ConstraintLayout mapLayout = ViewBindings.findChildViewById(view, R.id.mapLayout);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups returned non-null.
      return new SavedTabDetailsFragmentBinding((ConstraintLayout) view, backButton,
          bottomSheetContent, content, detailsBottomSheetCoordinator, layersButton, map, mapLayout,
          toolbar);
    }
    // getResourceName turns the integer ID into its package:type/entry name so the exception text
    // is readable.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
