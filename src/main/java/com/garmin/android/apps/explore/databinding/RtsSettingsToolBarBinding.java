/*
 * Binds the settings app bar: an AppBarLayout holding a Toolbar, an inner ConstraintLayout, start
 * and end Guidelines, and left and title StyledTextViews. bind looks up the six children in a
 * fixed order, stopping at the first missing one and throwing with its resource name. Only when
 * all six are found does it build the binding. inflate creates the view, optionally attaches it,
 * and defers to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class RtsSettingsToolBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Guidelines are bound like any other view, so the layout must keep both of them under these ids
   * or bind throws.
   */
  @NonNull
  public final Guideline toolbarEndGuideline;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final StyledTextView toolbarLeftTextView;

  @NonNull
  public final Guideline toolbarStartGuideline;

  @NonNull
  public final StyledTextView toolbarTitleTextView;

  /**
   * Private, so bind is the only path that creates an instance and every field is a view that was
   * found.
   */
  private RtsSettingsToolBarBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar toolbar,
      @NonNull Guideline toolbarEndGuideline, @NonNull ConstraintLayout toolbarLayout,
      @NonNull StyledTextView toolbarLeftTextView, @NonNull Guideline toolbarStartGuideline,
      @NonNull StyledTextView toolbarTitleTextView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarEndGuideline = toolbarEndGuideline;
    this.toolbarLayout = toolbarLayout;
    this.toolbarLeftTextView = toolbarLeftTextView;
    this.toolbarStartGuideline = toolbarStartGuideline;
    this.toolbarTitleTextView = toolbarTitleTextView;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtsSettingsToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtsSettingsToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.rts_settings_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtsSettingsToolBarBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the message: with several ids missing, the first in this sequence is
    // reported, so if both toolbar_layout and toolbar_title_text_view are absent the error names
    // toolbar_layout.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_end_guideline;
      Guideline toolbarEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (toolbarEndGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_left_text_view;
      // The two text views are assigned to StyledTextView, so a view of another class under these
      // ids fails with ClassCastException rather than the missing-view error.
      StyledTextView toolbarLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_start_guideline;
      Guideline toolbarStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (toolbarStartGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar_title_text_view;
      StyledTextView toolbarTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be an AppBarLayout; otherwise ClassCastException is
      // thrown after all lookups pass.
      return new RtsSettingsToolBarBinding((AppBarLayout) rootView, toolbar, toolbarEndGuideline,
          toolbarLayout, toolbarLeftTextView, toolbarStartGuideline, toolbarTitleTextView);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
