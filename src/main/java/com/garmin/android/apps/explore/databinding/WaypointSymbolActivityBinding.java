/*
 * Binds the waypoint symbol screen layout, whose root is a LinearLayout, to typed references for
 * its app bar, ten category shortcut buttons, the shortcut row, a CoordinatorLayout, a
 * RecyclerView list and a toolbar. inflate loads the layout and passes the root to bind, which
 * looks up all fifteen children in a fixed order before building the object. Here coordinator is a
 * child found by id, not the root itself. Any missing child aborts binding with a
 * NullPointerException that names its resource.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WaypointSymbolActivityBinding implements ViewBinding {
  @NotNull
  private final LinearLayout rootView;

  @NotNull
  public final AppBarLayout appBar;

  /**
   * The ten category buttons are all AppCompatImageButton and are found one by one in bind; each
   * must be present or binding fails.
   */
  @NotNull
  public final AppCompatImageButton categoryButtonCivil;

  @NotNull
  public final AppCompatImageButton categoryButtonHunt;

  @NotNull
  public final AppCompatImageButton categoryButtonMarine;

  @NotNull
  public final AppCompatImageButton categoryButtonMarkers;

  @NotNull
  public final AppCompatImageButton categoryButtonNavaids;

  @NotNull
  public final AppCompatImageButton categoryButtonOutdoors;

  @NotNull
  public final AppCompatImageButton categoryButtonPoi;

  @NotNull
  public final AppCompatImageButton categoryButtonRecent;

  @NotNull
  public final AppCompatImageButton categoryButtonSigns;

  @NotNull
  public final AppCompatImageButton categoryButtonTransportation;

  /**
   * Looked up by its own id like the buttons; bind does not check that the buttons sit inside it.
   */
  @NotNull
  public final LinearLayout categoryShortcuts;

  /**
   * A CoordinatorLayout found among the root's descendants, distinct from rootView, which is a
   * LinearLayout.
   */
  @NotNull
  public final CoordinatorLayout coordinator;

  @NotNull
  public final RecyclerView list;

  @NotNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null, so each field is
   * set once and never null.
   */
  private WaypointSymbolActivityBinding(@NotNull LinearLayout rootView,
      @NotNull AppBarLayout appBar, @NotNull AppCompatImageButton categoryButtonCivil,
      @NotNull AppCompatImageButton categoryButtonHunt,
      @NotNull AppCompatImageButton categoryButtonMarine,
      @NotNull AppCompatImageButton categoryButtonMarkers,
      @NotNull AppCompatImageButton categoryButtonNavaids,
      @NotNull AppCompatImageButton categoryButtonOutdoors,
      @NotNull AppCompatImageButton categoryButtonPoi,
      @NotNull AppCompatImageButton categoryButtonRecent,
      @NotNull AppCompatImageButton categoryButtonSigns,
      @NotNull AppCompatImageButton categoryButtonTransportation,
      @NotNull LinearLayout categoryShortcuts, @NotNull CoordinatorLayout coordinator,
      @NotNull RecyclerView list, @NotNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.categoryButtonCivil = categoryButtonCivil;
    this.categoryButtonHunt = categoryButtonHunt;
    this.categoryButtonMarine = categoryButtonMarine;
    this.categoryButtonMarkers = categoryButtonMarkers;
    this.categoryButtonNavaids = categoryButtonNavaids;
    this.categoryButtonOutdoors = categoryButtonOutdoors;
    this.categoryButtonPoi = categoryButtonPoi;
    this.categoryButtonRecent = categoryButtonRecent;
    this.categoryButtonSigns = categoryButtonSigns;
    this.categoryButtonTransportation = categoryButtonTransportation;
    this.categoryShortcuts = categoryShortcuts;
    this.coordinator = coordinator;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NotNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root rather than a plain View, so callers can use it without a
    // cast.
    return rootView;
  }

  @NotNull
  public static WaypointSymbolActivityBinding inflate(@NotNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is created without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NotNull
  public static WaypointSymbolActivityBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false here and applied by hand below, which lets the inflater use
    // parent for layout params even when not attaching. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.waypoint_symbol_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static WaypointSymbolActivityBinding bind(@NotNull View rootView) {
    // On the first missing child view, id holds its resource id for the error.
    int id;
    // The lookups run in field order and stop at the first null. Breaking out of this block skips
    // the return and reaches the throw with id unchanged.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The ten category buttons are checked in the same order as their fields, civil through
      // transportation; if, say, civil and hunt are found but marine is absent, id is
      // R.id.categoryButtonMarine when the block exits.
      id = R.id.categoryButtonCivil;
      AppCompatImageButton categoryButtonCivil = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonCivil == null) {
        break missingId;
      }

      id = R.id.categoryButtonHunt;
      AppCompatImageButton categoryButtonHunt = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonHunt == null) {
        break missingId;
      }

      id = R.id.categoryButtonMarine;
      AppCompatImageButton categoryButtonMarine = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonMarine == null) {
        break missingId;
      }

      id = R.id.categoryButtonMarkers;
      AppCompatImageButton categoryButtonMarkers = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonMarkers == null) {
        break missingId;
      }

      id = R.id.categoryButtonNavaids;
      AppCompatImageButton categoryButtonNavaids = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonNavaids == null) {
        break missingId;
      }

      id = R.id.categoryButtonOutdoors;
      AppCompatImageButton categoryButtonOutdoors = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonOutdoors == null) {
        break missingId;
      }

      id = R.id.categoryButtonPoi;
      AppCompatImageButton categoryButtonPoi = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonPoi == null) {
        break missingId;
      }

      id = R.id.categoryButtonRecent;
      AppCompatImageButton categoryButtonRecent = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonRecent == null) {
        break missingId;
      }

      id = R.id.categoryButtonSigns;
      AppCompatImageButton categoryButtonSigns = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonSigns == null) {
        break missingId;
      }

      id = R.id.categoryButtonTransportation;
      AppCompatImageButton categoryButtonTransportation = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonTransportation == null) {
        break missingId;
      }

      id = R.id.categoryShortcuts;
      LinearLayout categoryShortcuts = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (categoryShortcuts == null) {
        break missingId;
      }

      // The lookup result is cast to CoordinatorLayout; a view of another type under this id fails
      // with ClassCastException instead of the missing-view error.
      id = R.id.coordinator;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only if all fifteen lookups succeeded; the root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new WaypointSymbolActivityBinding((LinearLayout) rootView, appBar,
          categoryButtonCivil, categoryButtonHunt, categoryButtonMarine, categoryButtonMarkers,
          categoryButtonNavaids, categoryButtonOutdoors, categoryButtonPoi, categoryButtonRecent,
          categoryButtonSigns, categoryButtonTransportation, categoryShortcuts, coordinator, list,
          toolbar);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message. The
    // local missingId does not clash with the label of the same name because Java keeps labels in
    // a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
