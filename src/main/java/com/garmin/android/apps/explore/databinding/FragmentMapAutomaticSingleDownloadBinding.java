/*
 * Gives typed access to the fragment_map_automatic_single_download layout: an error header
 * ConstraintLayout with an icon and message, a RecyclerView, an overall ProgressBar, two
 * TextViews, a drawer image and a LinearLayout header. Inflation and binding are separate steps.
 * inflate creates the tree and delegates to bind, which looks up each of the nine child ids in
 * turn and constructs the object only if all of them are present. The root must be a
 * ConstraintLayout, which the cast in bind enforces. The public final fields let callers read
 * views directly without further lookups.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentMapAutomaticSingleDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested below the root. The icon and message fields are also looked up from
   * the root rather than from this view, so they are found wherever they sit in the tree.
   */
  @NonNull
  public final ConstraintLayout mapAutoDownloadErrorHeader;

  @NonNull
  public final AppCompatImageView mapAutoDownloadErrorIcon;

  @NonNull
  public final TextView mapAutoDownloadErrorMessage;

  /**
   * Only the RecyclerView reference is stored here; this class sets no adapter or layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView mapAutoDownloadItemList;

  @NonNull
  public final ProgressBar mapAutomaticDownloadOverallProgress;

  @NonNull
  public final TextView mapDownloadNumAvailable;

  @NonNull
  public final TextView mapDownloadToolbarTitle;

  @NonNull
  public final AppCompatImageView topDrawerImage;

  @NonNull
  public final LinearLayout topSectionHeader;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check.
   */
  private FragmentMapAutomaticSingleDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mapAutoDownloadErrorHeader,
      @NonNull AppCompatImageView mapAutoDownloadErrorIcon,
      @NonNull TextView mapAutoDownloadErrorMessage,
      @NonNull RecyclerView mapAutoDownloadItemList,
      @NonNull ProgressBar mapAutomaticDownloadOverallProgress,
      @NonNull TextView mapDownloadNumAvailable, @NonNull TextView mapDownloadToolbarTitle,
      @NonNull AppCompatImageView topDrawerImage, @NonNull LinearLayout topSectionHeader) {
    this.rootView = rootView;
    this.mapAutoDownloadErrorHeader = mapAutoDownloadErrorHeader;
    this.mapAutoDownloadErrorIcon = mapAutoDownloadErrorIcon;
    this.mapAutoDownloadErrorMessage = mapAutoDownloadErrorMessage;
    this.mapAutoDownloadItemList = mapAutoDownloadItemList;
    this.mapAutomaticDownloadOverallProgress = mapAutomaticDownloadOverallProgress;
    this.mapDownloadNumAvailable = mapDownloadNumAvailable;
    this.mapDownloadToolbarTitle = mapDownloadToolbarTitle;
    this.topDrawerImage = topDrawerImage;
    this.topSectionHeader = topSectionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapAutomaticSingleDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapAutomaticSingleDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so layout params can be built from it; attaching is handled
    // separately below, so root is always the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_map_automatic_single_download, parent, false);
    // A true attachToParent with a null parent fails in addView; the one-argument inflate avoids
    // this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapAutomaticSingleDownloadBinding bind(@NonNull View rootView) {
    // Holds the most recent id tried; after a break it names the first child, in field order, that
    // findChildViewById could not find.
    int id;
    missingId:
    {
      id = R.id.mapAutoDownloadErrorHeader;
      ConstraintLayout mapAutoDownloadErrorHeader = ViewBindings.findChildViewById(rootView, id);
      if (mapAutoDownloadErrorHeader == null) {
        break missingId;
      }

      id = R.id.mapAutoDownloadErrorIcon;
      AppCompatImageView mapAutoDownloadErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapAutoDownloadErrorIcon == null) {
        break missingId;
      }

      id = R.id.mapAutoDownloadErrorMessage;
      TextView mapAutoDownloadErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (mapAutoDownloadErrorMessage == null) {
        break missingId;
      }

      id = R.id.mapAutoDownloadItemList;
      RecyclerView mapAutoDownloadItemList = ViewBindings.findChildViewById(rootView, id);
      if (mapAutoDownloadItemList == null) {
        break missingId;
      }

      id = R.id.mapAutomaticDownloadOverallProgress;
      ProgressBar mapAutomaticDownloadOverallProgress = ViewBindings.findChildViewById(rootView, id);
      if (mapAutomaticDownloadOverallProgress == null) {
        break missingId;
      }

      id = R.id.mapDownloadNumAvailable;
      TextView mapDownloadNumAvailable = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadNumAvailable == null) {
        break missingId;
      }

      id = R.id.mapDownloadToolbarTitle;
      TextView mapDownloadToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadToolbarTitle == null) {
        break missingId;
      }

      // The R.id referenced here is top_drawer_image while the neighbouring ids are camelCase; the
      // reference must match the layout's id exactly or this lookup returns null.
      id = R.id.top_drawer_image;
      AppCompatImageView topDrawerImage = ViewBindings.findChildViewById(rootView, id);
      if (topDrawerImage == null) {
        break missingId;
      }

      id = R.id.topSectionHeader;
      LinearLayout topSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (topSectionHeader == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded; a root that is not a ConstraintLayout makes the
      // cast throw ClassCastException instead.
      return new FragmentMapAutomaticSingleDownloadBinding((ConstraintLayout) rootView,
          mapAutoDownloadErrorHeader, mapAutoDownloadErrorIcon, mapAutoDownloadErrorMessage,
          mapAutoDownloadItemList, mapAutomaticDownloadOverallProgress, mapDownloadNumAvailable,
          mapDownloadToolbarTitle, topDrawerImage, topSectionHeader);
    }
    // For example, a layout without mapAutoDownloadItemList but with the four ids checked before
    // it leaves id at R.id.mapAutoDownloadItemList, and the message ends in
    // id/mapAutoDownloadItemList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
