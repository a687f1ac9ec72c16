/*
 * Binds the no_messages_list_item layout, holding its image and text views beside the
 * ConstraintLayout root. The inflate overloads produce a root and delegate to bind, the single
 * place where instances are made, since the constructor is private.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NoMessagesListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView imageView3;

  public final TextView textView;

  /**
   * Equivalent to inflate(inflater, null, false): detached, without parent layout params.
   */
  public static NoMessagesListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NoMessagesListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done after inflation by addView, so a caller asking to attach must supply a
    // parent.
    View root = inflater.inflate(R.layout.no_messages_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private NoMessagesListItemBinding(ConstraintLayout rootView, ImageView imageView3,
      TextView textView) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.textView = textView;
  }

  public static NoMessagesListItemBinding bind(View rootView) {
    int id;
    // The image view is looked up before the text view; whichever is first not found is the id
    // named in the exception.
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed.
      return new NoMessagesListItemBinding((ConstraintLayout) rootView, imageView3, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
