/*
 * Gives typed access to one software-license item: a CardView holding text fields for title,
 * author, company, license name and license text, two buttons and an expand toggle. inflate
 * creates the card and calls bind. bind finds the eight children in a fixed order and builds the
 * binding only if all exist; otherwise it throws naming the first absent ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

/**
 * A class that wraps the R.layout.software_license_item layout file and
 * allows access to contained views without {@code findViewById()} calls.
 *
 */
public final class SoftwareLicenseItemBinding implements ViewBinding {
  /**
   * The card root returned by getRoot. bind obtains it by casting, so the view it is given must be
   * a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView company;

  @NonNull
  public final ImageButton expandToggle;

  @NonNull
  public final Button github;

  @NonNull
  public final TextView license;

  @NonNull
  public final TextView licenseName;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button website;

  @NonNull
  public static SoftwareLicenseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return SoftwareLicenseItemBinding.inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SoftwareLicenseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card itself is returned. parent is dereferenced only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.software_license_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SoftwareLicenseItemBinding.bind(root);
  }

  private SoftwareLicenseItemBinding(@NonNull CardView rootView, @NonNull TextView author,
      @NonNull TextView company, @NonNull ImageButton expandToggle, @NonNull Button github,
      @NonNull TextView license, @NonNull TextView licenseName, @NonNull TextView title,
      @NonNull Button website) {
    this.rootView = rootView;
    this.author = author;
    this.company = company;
    this.expandToggle = expandToggle;
    this.github = github;
    this.license = license;
    this.licenseName = licenseName;
    this.title = title;
    this.website = website;
  }

  /**
   * Children are searched below the given view only. The lookup order (author, company,
   * expandToggle, github, license, license_name, title, website) fixes which ID the error names
   * when several are missing.
   */
  @NonNull
  public static SoftwareLicenseItemBinding bind(@NonNull View view) {
    int id;
    // id is set before each lookup. If both title and website are absent, for example, the block
    // breaks at title and the error names R.id.title.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(view, R.id.author);
      if (author == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(view, R.id.company);
      if (company == null) {
        break missingId;
      }

      id = R.id.expandToggle;
      ImageButton expandToggle = ViewBindings.findChildViewById(view, R.id.expandToggle);
      if (expandToggle == null) {
        break missingId;
      }

      id = R.id.github;
      Button github = ViewBindings.findChildViewById(view, R.id.github);
      if (github == null) {
        break missingId;
      }

      id = R.id.license;
      TextView license = ViewBindings.findChildViewById(view, R.id.license);
      if (license == null) {
        break missingId;
      }

      // The resource ID uses an underscore while the field is licenseName, so the error message
      // shows license_name.
      id = R.id.license_name;
      TextView licenseName = ViewBindings.findChildViewById(view, R.id.license_name);
      if (licenseName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(view, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.website;
      Button website = ViewBindings.findChildViewById(view, R.id.website);
      if (website == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new SoftwareLicenseItemBinding((CardView) view, author, company, expandToggle, github,
          license, licenseName, title, website);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
