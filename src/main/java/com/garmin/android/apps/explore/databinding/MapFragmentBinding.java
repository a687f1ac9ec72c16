/*
 * Holds typed references to the views of the map_fragment layout, so callers reach them without
 * their own findViewById calls and casts. Both inflate overloads create the layout and hand its
 * root to bind. bind looks up every id and throws an exception naming the first required id it
 * cannot find; only after all required views are found does it build the instance through the
 * private constructor. Views that a layout variant may lack are stored as nullable fields, and two
 * sub-layouts are wrapped in their own binding classes. The root CoordinatorLayout is stored
 * twice: once as the private root and once as the coordinator field.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once in the constructor, so the references stay fixed for the life
 * of the instance and do not follow later changes to the view tree.
 */
public final class MapFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as coordinator, since bind passes the root view for
   * both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton addButton;

  /**
   * Null when the inflated layout has no bottomSheetCoordinator view; bind does not require it, so
   * callers must check before use.
   */
  @Nullable
  public final CoordinatorLayout bottomSheetCoordinator;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so coordinator and
   * getRoot() return the same view.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final View dataFieldsDivider;

  @NonNull
  public final Group dataFieldsGroup;

  @NonNull
  public final RecyclerView dataFieldsRecyclerView;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final CardView endTopButtons;

  /**
   * Nullable for the same reason as bottomSheetCoordinator.
   */
  @Nullable
  public final Guideline guideLine2;

  /**
   * Wraps an included layout: bind finds its container view by id and passes it to
   * LeftArrowToolTipLayoutBinding.bind, so the container's children are reached through this
   * object.
   */
  @NonNull
  public final LeftArrowToolTipLayoutBinding layoutMapSelectionTooltip;

  @NonNull
  public final AppCompatImageButton locateMeButton;

  @NonNull
  public final GLSurfaceView map;

  @NonNull
  public final ConstraintLayout mapAndDataFields;

  @NonNull
  public final View mapAutomaticDownloadPaddingView;

  @NonNull
  public final MaterialCardView mapAutomaticDownloadSheet;

  @NonNull
  public final FrameLayout mapPickBottomSheet;

  @NonNull
  public final AppCompatImageButton mapSearchButton;

  /**
   * Nullable for the same reason as bottomSheetCoordinator.
   */
  @Nullable
  public final Button mapsButton;

  /**
   * Nullable for the same reason as bottomSheetCoordinator.
   */
  @Nullable
  public final LinearLayout navigationCardHeaderPicker;

  @NonNull
  public final MaterialCardView navigationPickBottomSheet;

  @NonNull
  public final FrameLayout onlineFindBottomSheet;

  @NonNull
  public final AppCompatImageButton rotationIndicator;

  /**
   * Built the same way as layoutMapSelectionTooltip, from the view with id scaleBarFrame via
   * MapScaleBarBinding.bind.
   */
  @NonNull
  public final MapScaleBarBinding scaleBarFrame;

  @NonNull
  public final AppCompatImageButton settingsButton;

  @NonNull
  public final CardView startTopButtons;

  @NonNull
  public final Guideline statusBarPlaceholder;

  /**
   * Nullable for the same reason as bottomSheetCoordinator.
   */
  @Nullable
  public final View touchInterceptView;

  @NonNull
  public final AppCompatImageButton whatsNewNotification;

  /**
   * Private, so instances only come from bind, which has already checked every non-null argument.
   * Many parameters share a type, so the argument order in bind must match this list exactly; a
   * swap would still compile.
   */
  private MapFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton addButton,
      @Nullable CoordinatorLayout bottomSheetCoordinator, @NonNull CoordinatorLayout coordinator,
      @NonNull View dataFieldsDivider, @NonNull Group dataFieldsGroup,
      @NonNull RecyclerView dataFieldsRecyclerView, @NonNull AppCompatImageButton deleteButton,
      @NonNull CardView endTopButtons, @Nullable Guideline guideLine2,
      @NonNull LeftArrowToolTipLayoutBinding layoutMapSelectionTooltip,
      @NonNull AppCompatImageButton locateMeButton, @NonNull GLSurfaceView map,
      @NonNull ConstraintLayout mapAndDataFields,
      @NonNull View mapAutomaticDownloadPaddingView,
      @NonNull MaterialCardView mapAutomaticDownloadSheet,
      @NonNull FrameLayout mapPickBottomSheet, @NonNull AppCompatImageButton mapSearchButton,
      @Nullable Button mapsButton, @Nullable LinearLayout navigationCardHeaderPicker,
      @NonNull MaterialCardView navigationPickBottomSheet,
      @NonNull FrameLayout onlineFindBottomSheet,
      @NonNull AppCompatImageButton rotationIndicator,
      @NonNull MapScaleBarBinding scaleBarFrame, @NonNull AppCompatImageButton settingsButton,
      @NonNull CardView startTopButtons, @NonNull Guideline statusBarPlaceholder,
      @Nullable View touchInterceptView, @NonNull AppCompatImageButton whatsNewNotification) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.bottomSheetCoordinator = bottomSheetCoordinator;
    this.coordinator = coordinator;
    this.dataFieldsDivider = dataFieldsDivider;
    this.dataFieldsGroup = dataFieldsGroup;
    this.dataFieldsRecyclerView = dataFieldsRecyclerView;
    this.deleteButton = deleteButton;
    this.endTopButtons = endTopButtons;
    this.guideLine2 = guideLine2;
    this.layoutMapSelectionTooltip = layoutMapSelectionTooltip;
    this.locateMeButton = locateMeButton;
    this.map = map;
    this.mapAndDataFields = mapAndDataFields;
    this.mapAutomaticDownloadPaddingView = mapAutomaticDownloadPaddingView;
    this.mapAutomaticDownloadSheet = mapAutomaticDownloadSheet;
    this.mapPickBottomSheet = mapPickBottomSheet;
    this.mapSearchButton = mapSearchButton;
    this.mapsButton = mapsButton;
    this.navigationCardHeaderPicker = navigationCardHeaderPicker;
    this.navigationPickBottomSheet = navigationPickBottomSheet;
    this.onlineFindBottomSheet = onlineFindBottomSheet;
    this.rotationIndicator = rotationIndicator;
    this.scaleBarFrame = scaleBarFrame;
    this.settingsButton = settingsButton;
    this.startTopButtons = startTopButtons;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.touchInterceptView = touchInterceptView;
    this.whatsNewNotification = whatsNewNotification;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached; the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent is used only to build the root's layout
    // parameters and inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.map_fragment, parent, false);
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the map_fragment ids, but the root itself must be a
   * CoordinatorLayout or the casts at the end throw ClassCastException.
   */
  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    // Views looked up without a null check are optional in some layout variants.
    int id;
    // The labeled block is left by break as soon as a required view is missing. Reaching its end
    // means every required view was found and the method returns, so the throw below runs only
    // after a break.
    missingId: {
      // Each required lookup first stores its id in id, so after a break the variable holds
      // exactly the id that failed; optional lookups pass their id directly and leave id
      // unchanged.
      id = R.id.addButton;
      AppCompatImageButton addButton =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // No null check: a missing view leaves this null instead of stopping the bind.
      CoordinatorLayout bottomSheetCoordinator =
          (CoordinatorLayout) ViewBindings.findChildViewById(rootView, R.id.bottomSheetCoordinator);

      id = R.id.dataFieldsDivider;
      View dataFieldsDivider = ViewBindings.findChildViewById(rootView, id);
      if (dataFieldsDivider == null) {
        break missingId;
      }

      id = R.id.dataFieldsGroup;
      Group dataFieldsGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (dataFieldsGroup == null) {
        break missingId;
      }

      id = R.id.dataFieldsRecyclerView;
      RecyclerView dataFieldsRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (dataFieldsRecyclerView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppCompatImageButton deleteButton =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.endTopButtons;
      CardView endTopButtons = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (endTopButtons == null) {
        break missingId;
      }

      Guideline guideLine2 =
          (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideLine2);

      id = R.id.layoutMapSelectionTooltip;
      View layoutMapSelectionTooltip = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapSelectionTooltip == null) {
        break missingId;
      }
      // Only reached once the container view exists; any exception thrown inside
      // LeftArrowToolTipLayoutBinding.bind propagates out of this method.
      LeftArrowToolTipLayoutBinding binding_layoutMapSelectionTooltip = LeftArrowToolTipLayoutBinding.bind(layoutMapSelectionTooltip);

      id = R.id.locateMeButton;
      AppCompatImageButton locateMeButton =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (locateMeButton == null) {
        break missingId;
      }

      id = R.id.map;
      // If a view with this id exists but is not a GLSurfaceView, the cast throws
      // ClassCastException instead of the NullPointerException below; the same holds for every
      // cast in this method.
      GLSurfaceView map = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapAndDataFields;
      ConstraintLayout mapAndDataFields =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapAndDataFields == null) {
        break missingId;
      }

      id = R.id.mapAutomaticDownloadPaddingView;
      View mapAutomaticDownloadPaddingView = ViewBindings.findChildViewById(rootView, id);
      if (mapAutomaticDownloadPaddingView == null) {
        break missingId;
      }

      id = R.id.mapAutomaticDownloadSheet;
      MaterialCardView mapAutomaticDownloadSheet =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (mapAutomaticDownloadSheet == null) {
        break missingId;
      }

      id = R.id.mapPickBottomSheet;
      FrameLayout mapPickBottomSheet =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapPickBottomSheet == null) {
        break missingId;
      }

      id = R.id.mapSearchButton;
      AppCompatImageButton mapSearchButton =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (mapSearchButton == null) {
        break missingId;
      }

      Button mapsButton = (Button) ViewBindings.findChildViewById(rootView, R.id.mapsButton);

      LinearLayout navigationCardHeaderPicker =
          (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.navigationCardHeaderPicker);

      id = R.id.navigationPickBottomSheet;
      MaterialCardView navigationPickBottomSheet =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (navigationPickBottomSheet == null) {
        break missingId;
      }

      id = R.id.onlineFindBottomSheet;
      FrameLayout onlineFindBottomSheet =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (onlineFindBottomSheet == null) {
        break missingId;
      }

      id = R.id.rotationIndicator;
      AppCompatImageButton rotationIndicator =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (rotationIndicator == null) {
        break missingId;
      }

      id = R.id.scaleBarFrame;
      View scaleBarFrame = ViewBindings.findChildViewById(rootView, id);
      if (scaleBarFrame == null) {
        break missingId;
      }
      // Same pattern as the tooltip: the container must exist before MapScaleBarBinding.bind wraps
      // it.
      MapScaleBarBinding binding_scaleBarFrame = MapScaleBarBinding.bind(scaleBarFrame);

      id = R.id.settingsButton;
      AppCompatImageButton settingsButton =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.startTopButtons;
      CardView startTopButtons = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (startTopButtons == null) {
        break missingId;
      }

      id = R.id.statusBarPlaceholder;
      Guideline statusBarPlaceholder =
          (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      View touchInterceptView = ViewBindings.findChildViewById(rootView, R.id.touchInterceptView);

      id = R.id.whatsNewNotification;
      AppCompatImageButton whatsNewNotification =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (whatsNewNotification == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with the two nested bindings passed in
      // place of their raw container views.
      return new MapFragmentBinding((CoordinatorLayout) rootView, addButton, bottomSheetCoordinator,
          (CoordinatorLayout) rootView, dataFieldsDivider, dataFieldsGroup, dataFieldsRecyclerView,
          deleteButton, endTopButtons, guideLine2, binding_layoutMapSelectionTooltip,
          locateMeButton, map, mapAndDataFields, mapAutomaticDownloadPaddingView,
          mapAutomaticDownloadSheet, mapPickBottomSheet, mapSearchButton, mapsButton,
          navigationCardHeaderPicker, navigationPickBottomSheet, onlineFindBottomSheet,
          rotationIndicator, binding_scaleBarFrame, settingsButton, startTopButtons,
          statusBarPlaceholder, touchInterceptView, whatsNewNotification);
    }
    // Example: if addButton is found but dataFieldsDivider is not, id holds R.id.dataFieldsDivider
    // at the break, and the message becomes the prefix followed by the full resource name in
    // package:id/dataFieldsDivider form.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
