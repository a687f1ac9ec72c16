/*
 * Wraps the fragment_feedback_dev_options layout so callers reach its two buttons, eight
 * NumberPickers, toolbar and four TextViews through typed fields instead of repeated lookups.
 * Either inflate overload builds the view tree and hands its root to bind. bind resolves every
 * required child by id and passes them, with the root cast to ConstraintLayout, to the private
 * constructor. The resulting object holds only final references, so it reflects the tree found at
 * bind time and never queries it again. A missing child stops bind with a NullPointerException
 * naming that id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentFeedbackDevOptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object bind received, so
   * that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnResetAll;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final NumberPicker npAskLaterDays;

  @NonNull
  public final NumberPicker npAskLaterHours;

  @NonNull
  public final NumberPicker npAskLaterMinutes;

  @NonNull
  public final NumberPicker npAskLaterSeconds;

  @NonNull
  public final NumberPicker npMinTriggers;

  @NonNull
  public final NumberPicker npStartupHours;

  @NonNull
  public final NumberPicker npStartupMinutes;

  @NonNull
  public final NumberPicker npStartupSeconds;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAskLaterWaitTime;

  @NonNull
  public final TextView tvCurrentlyTriggered;

  @NonNull
  public final TextView tvMinimumTriggers;

  @NonNull
  public final TextView tvStartupWaitTime;

  /**
   * Private so an instance can only come from bind, which has already checked every argument for
   * null before this runs.
   */
  private FragmentFeedbackDevOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnResetAll, @NonNull Button btnSave, @NonNull NumberPicker npAskLaterDays,
      @NonNull NumberPicker npAskLaterHours, @NonNull NumberPicker npAskLaterMinutes,
      @NonNull NumberPicker npAskLaterSeconds, @NonNull NumberPicker npMinTriggers,
      @NonNull NumberPicker npStartupHours, @NonNull NumberPicker npStartupMinutes,
      @NonNull NumberPicker npStartupSeconds, @NonNull Toolbar toolbar,
      @NonNull TextView tvAskLaterWaitTime, @NonNull TextView tvCurrentlyTriggered,
      @NonNull TextView tvMinimumTriggers, @NonNull TextView tvStartupWaitTime) {
    this.rootView = rootView;
    this.btnResetAll = btnResetAll;
    this.btnSave = btnSave;
    this.npAskLaterDays = npAskLaterDays;
    this.npAskLaterHours = npAskLaterHours;
    this.npAskLaterMinutes = npAskLaterMinutes;
    this.npAskLaterSeconds = npAskLaterSeconds;
    this.npMinTriggers = npMinTriggers;
    this.npStartupHours = npStartupHours;
    this.npStartupMinutes = npStartupMinutes;
    this.npStartupSeconds = npStartupSeconds;
    this.toolbar = toolbar;
    this.tvAskLaterWaitTime = tvAskLaterWaitTime;
    this.tvCurrentlyTriggered = tvCurrentlyTriggered;
    this.tvMinimumTriggers = tvMinimumTriggers;
    this.tvStartupWaitTime = tvStartupWaitTime;
  }

  /**
   * Satisfies ViewBinding by returning the stored root directly rather than looking anything up.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackDevOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackDevOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing parent lets LayoutInflater build
    // layout params from the parent but return the layout's own root rather than the parent, which
    // is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_feedback_dev_options, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it; the
    // one-argument overload passes false and never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackDevOptionsBinding bind(@NonNull View rootView) {
    // id is written before each lookup so that, after a null result breaks out of the block, it
    // still holds the id that failed.
    int id;
    missingId:
    {
      id = R.id.btn_reset_all;
      // findChildViewById searches below rootView for the id. The checks run in field order, so
      // with btn_reset_all present and btn_save absent, id is R.id.btn_save at the break and that
      // is the name reported.
      Button btnResetAll = ViewBindings.findChildViewById(rootView, id);
      if (btnResetAll == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.np_ask_later_days;
      NumberPicker npAskLaterDays = ViewBindings.findChildViewById(rootView, id);
      if (npAskLaterDays == null) {
        break missingId;
      }

      id = R.id.np_ask_later_hours;
      NumberPicker npAskLaterHours = ViewBindings.findChildViewById(rootView, id);
      if (npAskLaterHours == null) {
        break missingId;
      }

      id = R.id.np_ask_later_minutes;
      NumberPicker npAskLaterMinutes = ViewBindings.findChildViewById(rootView, id);
      if (npAskLaterMinutes == null) {
        break missingId;
      }

      id = R.id.np_ask_later_seconds;
      NumberPicker npAskLaterSeconds = ViewBindings.findChildViewById(rootView, id);
      if (npAskLaterSeconds == null) {
        break missingId;
      }

      id = R.id.np_min_triggers;
      NumberPicker npMinTriggers = ViewBindings.findChildViewById(rootView, id);
      if (npMinTriggers == null) {
        break missingId;
      }

      id = R.id.np_startup_hours;
      NumberPicker npStartupHours = ViewBindings.findChildViewById(rootView, id);
      if (npStartupHours == null) {
        break missingId;
      }

      id = R.id.np_startup_minutes;
      NumberPicker npStartupMinutes = ViewBindings.findChildViewById(rootView, id);
      if (npStartupMinutes == null) {
        break missingId;
      }

      id = R.id.np_startup_seconds;
      NumberPicker npStartupSeconds = ViewBindings.findChildViewById(rootView, id);
      if (npStartupSeconds == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_ask_later_wait_time;
      TextView tvAskLaterWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAskLaterWaitTime == null) {
        break missingId;
      }

      id = R.id.tv_currently_triggered;
      TextView tvCurrentlyTriggered = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentlyTriggered == null) {
        break missingId;
      }

      id = R.id.tv_minimum_triggers;
      TextView tvMinimumTriggers = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimumTriggers == null) {
        break missingId;
      }

      id = R.id.tv_startup_wait_time;
      TextView tvStartupWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartupWaitTime == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentFeedbackDevOptionsBinding((ConstraintLayout) rootView, btnResetAll,
          btnSave, npAskLaterDays, npAskLaterHours, npAskLaterMinutes, npAskLaterSeconds,
          npMinTriggers, npStartupHours, npStartupMinutes, npStartupSeconds, toolbar,
          tvAskLaterWaitTime, tvCurrentlyTriggered, tvMinimumTriggers, tvStartupWaitTime);
    }
    // getResourceName turns the int id into its package:id/name form, for example ending in
    // id/btn_save, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
