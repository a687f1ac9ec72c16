/*
 * Holds typed references to the views of the gpx_import_activity layout. inflate creates the
 * layout and passes its root to bind. bind looks up each required view by id and either returns a
 * binding whose fields are all non-null or throws, naming the first view it could not find.
 */
package com.garmin.explore.gpx;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding for {@code gpx_import_activity}.
 */
public final class GpxImportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView importFailedMessage;

  @NonNull
  public final LinearLayout importFailedView;

  @NonNull
  public final TextView importMessage;

  @NonNull
  public final ProgressBar importProgress;

  @NonNull
  public final Toolbar toolbar;

  public GpxImportBinding(@NonNull ConstraintLayout root, @NonNull TextView importFailedMessage,
      @NonNull LinearLayout importFailedView, @NonNull TextView importMessage,
      @NonNull ProgressBar importProgress, @NonNull Toolbar toolbar) {
    this.root = root;
    this.importFailedMessage = importFailedMessage;
    this.importFailedView = importFailedView;
    this.importMessage = importMessage;
    this.importProgress = importProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GpxImportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the binding stays detached, so the caller must attach the root itself,
    // for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpxImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is always passed with attach set to false, so it only supplies layout parameters;
    // attaching happens below. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gpx_import_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpxImportBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // Each lookup first records its name in missingName, so a break out of this block leaves the
    // name of the view that was null. For example, if import_message is absent, the first two
    // lookups succeed and the exception names "importMessage".
    missingId: {
      missingName = "importFailedMessage";
      TextView importFailedMessage = rootView.findViewById(R.id.import_failed_message);
      if (importFailedMessage == null) {
        break missingId;
      }

      missingName = "importFailedView";
      LinearLayout importFailedView = rootView.findViewById(R.id.import_failed_view);
      if (importFailedView == null) {
        break missingId;
      }

      missingName = "importMessage";
      TextView importMessage = rootView.findViewById(R.id.import_message);
      if (importMessage == null) {
        break missingId;
      }

      missingName = "importProgress";
      ProgressBar importProgress = rootView.findViewById(R.id.import_progress);
      if (importProgress == null) {
        break missingId;
      }

      missingName = "toolbar";
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root view itself must be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new GpxImportBinding((ConstraintLayout) rootView, importFailedMessage,
          importFailedView, importMessage, importProgress, toolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
