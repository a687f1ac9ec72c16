/*
 * Binds the playback screen: a GLSurfaceView map, a center button, a segment selector with next
 * and previous buttons and a time label, a toolbar, and the playback controls. The controls are an
 * included layout, so bind finds that container by ID and passes it to
 * PlaybackControlsBinding.bind, nesting the second binding inside this one. Lookups run in a fixed
 * order. The first missing view, at either level, ends in an exception, so a returned binding has
 * every field set.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PlaybackFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final GLSurfaceView map;

  public final AppCompatImageButton mapCenterButton;

  /**
   * Holds the nested binding rather than a view; its getRoot is the view found under
   * playback_controls.
   */
  public final PlaybackControlsBinding playbackControls;

  /**
   * The selector container is bound as well as the controls inside it, but those controls are
   * looked up from this screen's root, not from this container.
   */
  public final ConstraintLayout segmentSelector;

  public final AppCompatImageButton segmentSelectorNext;

  public final AppCompatImageButton segmentSelectorPrevious;

  public final AppCompatTextView segmentTime;

  public final Toolbar toolbar;

  private PlaybackFragmentBinding(ConstraintLayout rootView, GLSurfaceView map,
      AppCompatImageButton mapCenterButton,
      PlaybackControlsBinding playbackControls,
      ConstraintLayout segmentSelector,
      AppCompatImageButton segmentSelectorNext,
      AppCompatImageButton segmentSelectorPrevious,
      AppCompatTextView segmentTime, Toolbar toolbar) {
    this.rootView = rootView;
    this.map = map;
    this.mapCenterButton = mapCenterButton;
    this.playbackControls = playbackControls;
    this.segmentSelector = segmentSelector;
    this.segmentSelectorNext = segmentSelectorNext;
    this.segmentSelectorPrevious = segmentSelectorPrevious;
    this.segmentTime = segmentTime;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not resolved against a container.
   */
  public static PlaybackFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaybackFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets this layout's root rather than parent. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.playback_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlaybackFragmentBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.map;
      GLSurfaceView map = (GLSurfaceView) ViewBindings.findChildViewById(rootView, R.id.map);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_center_button;
      AppCompatImageButton mapCenterButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView,
          R.id.map_center_button);
      if (mapCenterButton == null) {
        break missingId;
      }

      id = R.id.playback_controls;
      // Found as a plain View because it goes straight to the nested bind, which does its own cast
      // to ConstraintLayout and its own child lookups.
      View playbackControls = ViewBindings.findChildViewById(rootView, R.id.playback_controls);
      if (playbackControls == null) {
        break missingId;
      }
      // If a control inside is missing, the nested bind throws its own NullPointerException naming
      // that inner ID, and the remaining lookups here never run.
      PlaybackControlsBinding binding_playbackControls = PlaybackControlsBinding.bind(playbackControls);

      id = R.id.segment_selector;
      ConstraintLayout segmentSelector = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          R.id.segment_selector);
      if (segmentSelector == null) {
        break missingId;
      }

      id = R.id.segment_selector_next;
      AppCompatImageButton segmentSelectorNext = (AppCompatImageButton) ViewBindings.findChildViewById(rootView,
          R.id.segment_selector_next);
      if (segmentSelectorNext == null) {
        break missingId;
      }

      id = R.id.segment_selector_previous;
      AppCompatImageButton segmentSelectorPrevious = (AppCompatImageButton) ViewBindings.findChildViewById(rootView,
          R.id.segment_selector_previous);
      if (segmentSelectorPrevious == null) {
        break missingId;
      }

      id = R.id.segment_time;
      AppCompatTextView segmentTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.segment_time);
      if (segmentTime == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup here and inside the controls has succeeded. The root cast
      // requires a ConstraintLayout at the layout root.
      return new PlaybackFragmentBinding((ConstraintLayout) rootView, map, mapCenterButton,
          binding_playbackControls, segmentSelector, segmentSelectorNext, segmentSelectorPrevious,
          segmentTime, toolbar);
    }
    // Only misses at this level reach here. For example, a missing segment_time leaves id at
    // R.id.segment_time, after the nested controls were already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
