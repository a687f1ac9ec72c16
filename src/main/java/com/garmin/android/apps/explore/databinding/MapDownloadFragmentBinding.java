/*
 * Gives typed access to the views of the map download screen, whose root is a CoordinatorLayout.
 * Both inflate overloads load that layout and pass its root to bind. bind looks up every required
 * child by resource id, casts it to its widget type, and hands all of them to the private
 * constructor. Every field is final, so a binding keeps the views found at bind time. Callers
 * reach the whole tree through getRoot and single widgets through the public fields. A missing
 * child makes bind throw, so a partly filled binding is never returned.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapDownloadFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind passes the same object for this field and for
   * mapDownloadLayout, so the two always refer to one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final View bottomSheetCollapsedOffset;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final RecyclerView inProgressDownloads;

  @NonNull
  public final Group loadingMapsGroup;

  @NonNull
  public final TextView loadingMapsLabel;

  @NonNull
  public final ProgressBar loadingMapsProgress;

  @NonNull
  public final CoordinatorLayout mapDownloadLayout;

  @NonNull
  public final TextView mapDownloadProgressLabel;

  @NonNull
  public final RecyclerView mapList;

  @NonNull
  public final Toolbar navigationToolbar;

  @NonNull
  public final TextView noMapsAvailable;

  @NonNull
  public final ProgressBar overviewProgress;

  @NonNull
  public final Button selectRegionButton;

  @NonNull
  public final Button selectWaypointButton;

  @NonNull
  public final Space spaceButtons;

  @NonNull
  public final LinearLayout totalProgressLayout;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up argument
   * for null; the fields therefore never hold null.
   */
  private MapDownloadFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull View bottomSheetCollapsedOffset,
      @NonNull LinearLayout buttons, @NonNull RecyclerView inProgressDownloads,
      @NonNull Group loadingMapsGroup, @NonNull TextView loadingMapsLabel,
      @NonNull ProgressBar loadingMapsProgress, @NonNull CoordinatorLayout mapDownloadLayout,
      @NonNull TextView mapDownloadProgressLabel, @NonNull RecyclerView mapList,
      @NonNull Toolbar navigationToolbar, @NonNull TextView noMapsAvailable,
      @NonNull ProgressBar overviewProgress, @NonNull Button selectRegionButton,
      @NonNull Button selectWaypointButton, @NonNull Space spaceButtons,
      @NonNull LinearLayout totalProgressLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetCollapsedOffset = bottomSheetCollapsedOffset;
    this.buttons = buttons;
    this.inProgressDownloads = inProgressDownloads;
    this.loadingMapsGroup = loadingMapsGroup;
    this.loadingMapsLabel = loadingMapsLabel;
    this.loadingMapsProgress = loadingMapsProgress;
    this.mapDownloadLayout = mapDownloadLayout;
    this.mapDownloadProgressLabel = mapDownloadProgressLabel;
    this.mapList = mapList;
    this.navigationToolbar = navigationToolbar;
    this.noMapsAvailable = noMapsAvailable;
    this.overviewProgress = overviewProgress;
    this.selectRegionButton = selectRegionButton;
    this.selectWaypointButton = selectWaypointButton;
    this.spaceButtons = spaceButtons;
    this.totalProgressLayout = totalProgressLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params are not generated for any container;
   * use the three-argument form when the view will go into a known ViewGroup.
   */
  @NonNull
  public static MapDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and added by hand afterward; passing
    // parent still lets the inflater build layout params for it, and bind works on the root either
    // way.
    View root = inflater.inflate(R.layout.map_download_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDownloadFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, reports its resource name.
    int id;
    // Every failed lookup breaks out of this block and skips the return, so control reaches the
    // throw below with id still set to the view that was not found; the checks run in field order
    // and stop at the first gap.
    missingId: {
      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_collapsed_offset;
      View bottomSheetCollapsedOffset = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCollapsedOffset == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.in_progress_downloads;
      RecyclerView inProgressDownloads = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (inProgressDownloads == null) {
        break missingId;
      }

      id = R.id.loading_maps_group;
      Group loadingMapsGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (loadingMapsGroup == null) {
        break missingId;
      }

      id = R.id.loading_maps_label;
      TextView loadingMapsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingMapsLabel == null) {
        break missingId;
      }

      id = R.id.loading_maps_progress;
      ProgressBar loadingMapsProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingMapsProgress == null) {
        break missingId;
      }

      // The root itself serves as the map download layout, so it is cast rather than searched for
      // and needs no null check; if the root is not a CoordinatorLayout, this cast, like the one
      // in the return, throws ClassCastException.
      CoordinatorLayout mapDownloadLayout = (CoordinatorLayout) rootView;

      id = R.id.map_download_progress_label;
      TextView mapDownloadProgressLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadProgressLabel == null) {
        break missingId;
      }

      id = R.id.map_list;
      RecyclerView mapList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mapList == null) {
        break missingId;
      }

      id = R.id.navigationToolbar;
      Toolbar navigationToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbar == null) {
        break missingId;
      }

      id = R.id.no_maps_available;
      TextView noMapsAvailable = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noMapsAvailable == null) {
        break missingId;
      }

      id = R.id.overview_progress;
      ProgressBar overviewProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (overviewProgress == null) {
        break missingId;
      }

      id = R.id.select_region_button;
      Button selectRegionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (selectRegionButton == null) {
        break missingId;
      }

      id = R.id.select_waypoint_button;
      Button selectWaypointButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (selectWaypointButton == null) {
        break missingId;
      }

      id = R.id.spaceButtons;
      Space spaceButtons = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spaceButtons == null) {
        break missingId;
      }

      id = R.id.total_progress_layout;
      LinearLayout totalProgressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (totalProgressLayout == null) {
        break missingId;
      }

      return new MapDownloadFragmentBinding((CoordinatorLayout) rootView, bottomSheet,
          bottomSheetCollapsedOffset, buttons, inProgressDownloads, loadingMapsGroup,
          loadingMapsLabel, loadingMapsProgress, mapDownloadLayout, mapDownloadProgressLabel,
          mapList, navigationToolbar, noMapsAvailable, overviewProgress, selectRegionButton,
          selectWaypointButton, spaceButtons, totalProgressLayout);
    }
    // Example: if map_list is absent, the eight lookups before it succeed, id still holds
    // R.id.map_list when the break fires, and getResourceName yields its package:id/map_list form,
    // which ends the exception message; the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
