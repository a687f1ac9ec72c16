/*
 * Wraps the account_creation_verification_fragment layout: two TextViews plus an included loading
 * view. That included view is exposed through its own DogLoadingViewBinding. inflate builds the
 * layout and passes its root to bind. bind finds each child by id, binds the included view as soon
 * as it is found, and throws an exception naming the first missing id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountCreationVerificationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included view with id loading_dog, not a plain View.
   */
  @NonNull
  public final DogLoadingViewBinding loadingDog;

  @NonNull
  public final TextView subtitleVerifying;

  @NonNull
  public final TextView titleVerifying;

  private AccountCreationVerificationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DogLoadingViewBinding loadingDog, @NonNull TextView subtitleVerifying,
      @NonNull TextView titleVerifying) {
    this.rootView = rootView;
    this.loadingDog = loadingDog;
    this.subtitleVerifying = subtitleVerifying;
    this.titleVerifying = titleVerifying;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCreationVerificationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCreationVerificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.account_creation_verification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCreationVerificationFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.loading_dog;
      // Found as a plain View because the nested binding's bind does the typed lookup inside it.
      View loadingDog = ViewBindings.findChildViewById(rootView, id);
      if (loadingDog == null) {
        break missingId;
      }
      // Runs before the two TextViews are checked. A failure inside the nested bind therefore
      // comes out before either of them is looked up.
      DogLoadingViewBinding loadingDogBinding = DogLoadingViewBinding.bind(loadingDog);

      id = R.id.subtitle_verifying;
      TextView subtitleVerifying = ViewBindings.findChildViewById(rootView, id);
      if (subtitleVerifying == null) {
        break missingId;
      }

      id = R.id.title_verifying;
      TextView titleVerifying = ViewBindings.findChildViewById(rootView, id);
      if (titleVerifying == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AccountCreationVerificationFragmentBinding((ConstraintLayout) rootView, loadingDogBinding, subtitleVerifying, titleVerifying);
    }
    // id holds the value set just before the failed lookup, for example R.id.title_verifying if
    // only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
