/*
 * Gives typed access to the search-result layout: a result list plus an error icon, an error text
 * and a Group over them. inflate creates the tree and delegates to bind. bind resolves the four
 * required views in order and constructs the binding only if all exist; otherwise it throws an
 * exception that names the first missing ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

/**
 * A class that wraps the R.layout.search_result_fragment layout file and
 * allows access to contained views without {@code findViewById()} calls.
 *
 */
public final class SearchResultFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView onlineFindResultRecyclerView;

  /**
   * A ConstraintLayout Group is found like any other child. Toggling its visibility affects the
   * views it references rather than a subtree.
   */
  @NonNull
  public final Group onlineFindSearchErrorGroup;

  @NonNull
  public final AppCompatImageView onlineFindSearchErrorIcon;

  @NonNull
  public final TextView onlineFindSearchErrorText;

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return SearchResultFragmentBinding.inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the returned view is the layout root, which is what bind expects.
    // parent only provides layout params here.
    View root = inflater.inflate(R.layout.search_result_fragment, parent, false);
    // parent must be non-null on this branch because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return SearchResultFragmentBinding.bind(root);
  }

  private SearchResultFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView onlineFindResultRecyclerView,
      @NonNull Group onlineFindSearchErrorGroup,
      @NonNull AppCompatImageView onlineFindSearchErrorIcon,
      @NonNull TextView onlineFindSearchErrorText) {
    this.rootView = rootView;
    this.onlineFindResultRecyclerView = onlineFindResultRecyclerView;
    this.onlineFindSearchErrorGroup = onlineFindSearchErrorGroup;
    this.onlineFindSearchErrorIcon = onlineFindSearchErrorIcon;
    this.onlineFindSearchErrorText = onlineFindSearchErrorText;
  }

  /**
   * Works on any view whose descendants carry these four IDs and whose own type is
   * ConstraintLayout. Otherwise it fails with NullPointerException or ClassCastException.
   */
  @NonNull
  public static SearchResultFragmentBinding bind(@NonNull View view) {
    int id;
    // id always holds the ID of the lookup in progress. A break therefore carries that ID to the
    // error path; for example, a missing error icon after the list and group were found leaves
    // R.id.onlineFindSearchErrorIcon.
    missingId: {
      id = R.id.onlineFindResultRecyclerView;
      RecyclerView onlineFindResultRecyclerView = ViewBindings.findChildViewById(view, R.id.onlineFindResultRecyclerView);
      if (onlineFindResultRecyclerView == null) {
        break missingId;
      }

      id = R.id.onlineFindSearchErrorGroup;
      Group onlineFindSearchErrorGroup = ViewBindings.findChildViewById(view, R.id.onlineFindSearchErrorGroup);
      if (onlineFindSearchErrorGroup == null) {
        break missingId;
      }

      id = R.id.onlineFindSearchErrorIcon;
      AppCompatImageView onlineFindSearchErrorIcon = ViewBindings.findChildViewById(view, R.id.onlineFindSearchErrorIcon);
      if (onlineFindSearchErrorIcon == null) {
        break missingId;
      }

      id = R.id.onlineFindSearchErrorText;
      TextView onlineFindSearchErrorText = ViewBindings.findChildViewById(view, R.id.onlineFindSearchErrorText);
      if (onlineFindSearchErrorText == null) {
        break missingId;
      }

      // All four references are non-null here, which upholds the @NonNull contract on the public
      // fields.
      return new SearchResultFragmentBinding((ConstraintLayout) view, onlineFindResultRecyclerView,
          onlineFindSearchErrorGroup, onlineFindSearchErrorIcon, onlineFindSearchErrorText);
    }
    // The label and the local String share a name, but they are separate namespaces. The string is
    // the resource name of whichever lookup failed.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
