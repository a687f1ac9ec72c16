/*
 * Binds the playback controls: play/pause, undo, redo and settings image buttons, a speed button,
 * a seek bar with its Barrier, and text views for time and duration. bind checks all nine children
 * in a fixed order, throws for the first one absent, and only then builds the instance, so each
 * public field is non-null. Besides standalone inflation, PlaybackFragmentBinding calls bind on an
 * included view, so this layout's root type and IDs are relied on there too.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PlaybackControlsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * All fields are final and assigned only in the constructor, so a binding stays tied to the
   * views it was created with.
   */
  public final AppCompatTextView playbackDuration;

  public final AppCompatImageButton playbackPlayPause;

  public final AppCompatImageButton playbackRedo;

  public final AppCompatSeekBar playbackSeekBar;

  /**
   * The Barrier draws nothing, but bind still requires it; without it in the layout, binding
   * throws.
   */
  public final Barrier playbackSeekBarBarrier;

  public final AppCompatImageButton playbackSettings;

  public final Button playbackSpeed;

  public final AppCompatTextView playbackTime;

  public final AppCompatImageButton playbackUndo;

  /**
   * Private; bind is the only caller, after all nine lookups have succeeded.
   */
  private PlaybackControlsBinding(ConstraintLayout rootView,
      AppCompatTextView playbackDuration, AppCompatImageButton playbackPlayPause,
      AppCompatImageButton playbackRedo, AppCompatSeekBar playbackSeekBar,
      Barrier playbackSeekBarBarrier, AppCompatImageButton playbackSettings,
      Button playbackSpeed, AppCompatTextView playbackTime,
      AppCompatImageButton playbackUndo) {
    this.rootView = rootView;
    this.playbackDuration = playbackDuration;
    this.playbackPlayPause = playbackPlayPause;
    this.playbackRedo = playbackRedo;
    this.playbackSeekBar = playbackSeekBar;
    this.playbackSeekBarBarrier = playbackSeekBarBarrier;
    this.playbackSettings = playbackSettings;
    this.playbackSpeed = playbackSpeed;
    this.playbackTime = playbackTime;
    this.playbackUndo = playbackUndo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not resolved against a container.
   */
  public static PlaybackControlsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaybackControlsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root, which bind casts to
    // ConstraintLayout. Attaching is done separately below.
    View root = inflater.inflate(R.layout.playback_controls, parent, false);
    // Passing true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlaybackControlsBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // id is updated before each lookup so the code after the block can name the missing view. A
    // lookup added without setting id first would be reported under the previous ID.
    missingId: {
      id = R.id.playback_duration;
      AppCompatTextView playbackDuration = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
          R.id.playback_duration);
      if (playbackDuration == null) {
        break missingId;
      }

      id = R.id.playback_play_pause;
      AppCompatImageButton playbackPlayPause = (AppCompatImageButton) ViewBindings.findChildViewById(rootView,
          R.id.playback_play_pause);
      if (playbackPlayPause == null) {
        break missingId;
      }

      id = R.id.playback_redo;
      AppCompatImageButton playbackRedo = (AppCompatImageButton) ViewBindings.findChildViewById(rootView,
          R.id.playback_redo);
      if (playbackRedo == null) {
        break missingId;
      }

      id = R.id.playback_seek_bar;
      AppCompatSeekBar playbackSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView,
          R.id.playback_seek_bar);
      if (playbackSeekBar == null) {
        break missingId;
      }

      id = R.id.playback_seek_bar_barrier;
      Barrier playbackSeekBarBarrier = (Barrier) ViewBindings.findChildViewById(rootView,
          R.id.playback_seek_bar_barrier);
      if (playbackSeekBarBarrier == null) {
        break missingId;
      }

      id = R.id.playback_settings;
      AppCompatImageButton playbackSettings = (AppCompatImageButton) ViewBindings.findChildViewById(rootView,
          R.id.playback_settings);
      if (playbackSettings == null) {
        break missingId;
      }

      id = R.id.playback_speed;
      // Cast to plain Button, so the lookup succeeds for a Button or any subclass of it under this
      // ID.
      Button playbackSpeed = (Button) ViewBindings.findChildViewById(rootView, R.id.playback_speed);
      if (playbackSpeed == null) {
        break missingId;
      }

      id = R.id.playback_time;
      AppCompatTextView playbackTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.playback_time);
      if (playbackTime == null) {
        break missingId;
      }

      id = R.id.playback_undo;
      AppCompatImageButton playbackUndo = (AppCompatImageButton) ViewBindings.findChildViewById(rootView,
          R.id.playback_undo);
      if (playbackUndo == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new PlaybackControlsBinding((ConstraintLayout) rootView, playbackDuration,
          playbackPlayPause, playbackRedo, playbackSeekBar, playbackSeekBarBarrier,
          playbackSettings, playbackSpeed, playbackTime, playbackUndo);
    }
    // For a missing seek bar, id holds R.id.playback_seek_bar and the message ends in
    // id/playback_seek_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
