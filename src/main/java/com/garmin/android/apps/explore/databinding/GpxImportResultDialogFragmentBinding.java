/*
 * Binds the GPX import result dialog layout: a ConstraintLayout root holding an image, a done
 * button, three text views and a toolbar. The inflate overloads create the view tree and pass it
 * to bind, and bind can also wrap a tree the caller already has. bind checks the six children in
 * declaration order and stops at the first one missing, so a constructed binding always has all
 * seven references set.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class GpxImportResultDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gpxImage;

  @NonNull
  public final Button gpxImportDone;

  @NonNull
  public final TextView gpxImportExtraMessage;

  @NonNull
  public final TextView gpxImportMessage;

  @NonNull
  public final TextView gpxImportTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Convenience form with no parent, so the root gets no parent-derived layout parameters and is
   * not attached anywhere.
   */
  @NonNull
  public static GpxImportResultDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpxImportResultDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout parameters for the root. The root is
    // added to it on the next lines only if asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.gpx_import_result_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpxImportResultDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id so the code after the block can name the absent view. For
    // example, if gpxImportDone is missing, gpxImage has already been found and the exception text
    // ends with gpxImportDone's resource name.
    missingId: {
      id = R.id.gpxImage;
      AppCompatImageView gpxImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (gpxImage == null) {
        break missingId;
      }

      id = R.id.gpxImportDone;
      Button gpxImportDone = (Button) ViewBindings.findChildViewById(rootView, id);
      if (gpxImportDone == null) {
        break missingId;
      }

      id = R.id.gpxImportExtraMessage;
      TextView gpxImportExtraMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gpxImportExtraMessage == null) {
        break missingId;
      }

      id = R.id.gpxImportMessage;
      TextView gpxImportMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gpxImportMessage == null) {
        break missingId;
      }

      id = R.id.gpxImportTitle;
      TextView gpxImportTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gpxImportTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the bound tree's root is
      // some other view type.
      return new GpxImportResultDialogFragmentBinding((ConstraintLayout) rootView, gpxImage,
          gpxImportDone, gpxImportExtraMessage, gpxImportMessage, gpxImportTitle, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, giving a readable
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private GpxImportResultDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gpxImage, @NonNull Button gpxImportDone,
      @NonNull TextView gpxImportExtraMessage, @NonNull TextView gpxImportMessage,
      @NonNull TextView gpxImportTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.gpxImage = gpxImage;
    this.gpxImportDone = gpxImportDone;
    this.gpxImportExtraMessage = gpxImportExtraMessage;
    this.gpxImportMessage = gpxImportMessage;
    this.gpxImportTitle = gpxImportTitle;
    this.toolbar = toolbar;
  }
}
