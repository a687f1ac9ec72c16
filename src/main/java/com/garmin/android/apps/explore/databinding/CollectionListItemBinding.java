/*
 * Binds one row of the collection list: a ConstraintLayout root, also exposed as the field button,
 * holding a checkbox and a radio button, a large image, an emoji-capable name text, rename and
 * delete buttons, an edit-buttons LinearLayout, an indent Space, a Barrier, a synced-with text,
 * and an included summary bound through LayoutCollectionSummaryBinding. inflate inflates the
 * layout and calls bind. bind looks up eleven children by ID, wraps the summary, and throws a
 * NullPointerException naming the first missing ID; otherwise the private constructor stores every
 * view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollectionListItemBinding implements ViewBinding {
  /**
   * Same object as rootView, because bind takes the root itself for this field instead of
   * searching for it.
   */
  public final ConstraintLayout button;

  public final CheckBox checkbox;

  public final AppCompatImageView collectionLargeImage;

  public final EmojiAppCompatTextView collectionName;

  public final Button deleteButton;

  public final LinearLayout editButtonsGroup;

  public final Space indentSpace;

  /**
   * Binding for the included summary layout; its views are reached through this object rather than
   * through fields of this class.
   */
  public final LayoutCollectionSummaryBinding numObjectsLayout;

  public final RadioButton radio;

  public final Button renameButton;

  /**
   * A ConstraintLayout Barrier, a helper that is not drawn and takes the position of the outermost
   * edge among the views it references.
   */
  public final Barrier selectionButtonBarrier;

  public final TextView syncedWithList;

  private final ConstraintLayout rootView;

  public static CollectionListItemBinding inflate(LayoutInflater inflater) {
    // A null parent means the row gets no container layout parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static CollectionListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; the addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.collection_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private CollectionListItemBinding(ConstraintLayout rootView, ConstraintLayout button,
      CheckBox checkbox, AppCompatImageView collectionLargeImage,
      EmojiAppCompatTextView collectionName, Button deleteButton, LinearLayout editButtonsGroup,
      Space indentSpace, LayoutCollectionSummaryBinding numObjectsLayout, RadioButton radio,
      Button renameButton, Barrier selectionButtonBarrier, TextView syncedWithList) {
    this.rootView = rootView;
    this.button = button;
    this.checkbox = checkbox;
    this.collectionLargeImage = collectionLargeImage;
    this.collectionName = collectionName;
    this.deleteButton = deleteButton;
    this.editButtonsGroup = editButtonsGroup;
    this.indentSpace = indentSpace;
    this.numObjectsLayout = numObjectsLayout;
    this.radio = radio;
    this.renameButton = renameButton;
    this.selectionButtonBarrier = selectionButtonBarrier;
    this.syncedWithList = syncedWithList;
  }

  public static CollectionListItemBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Done before any lookup: the root can never be missing, but a root that is not a
      // ConstraintLayout throws ClassCastException here before any ID is checked.
      ConstraintLayout button = (ConstraintLayout) rootView;

      // From here each lookup sets id before it can break, so the message names whichever view
      // failed; with only radio absent, id ends at R.id.radio.
      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.collectionLargeImage;
      AppCompatImageView collectionLargeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (collectionLargeImage == null) {
        break missingId;
      }

      id = R.id.collectionName;
      EmojiAppCompatTextView collectionName = (EmojiAppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (collectionName == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButtonsGroup;
      LinearLayout editButtonsGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editButtonsGroup == null) {
        break missingId;
      }

      id = R.id.indentSpace;
      Space indentSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (indentSpace == null) {
        break missingId;
      }

      id = R.id.numObjectsLayout;
      // Found as a plain View because it is wrapped by its own binding next, not cast.
      View numObjectsLayout = ViewBindings.findChildViewById(rootView, id);
      if (numObjectsLayout == null) {
        break missingId;
      }
      // The summary is wrapped between the numObjectsLayout and radio lookups, and the constructor
      // receives this binding instead of the raw view.
      LayoutCollectionSummaryBinding binding_numObjectsLayout = LayoutCollectionSummaryBinding.bind(numObjectsLayout);

      id = R.id.radio;
      RadioButton radio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.renameButton;
      Button renameButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (renameButton == null) {
        break missingId;
      }

      id = R.id.selectionButtonBarrier;
      Barrier selectionButtonBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (selectionButtonBarrier == null) {
        break missingId;
      }

      id = R.id.syncedWithList;
      TextView syncedWithList = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncedWithList == null) {
        break missingId;
      }

      // The root is cast again here for rootView; by now it has already passed the cast into
      // button.
      return new CollectionListItemBinding((ConstraintLayout) rootView, button, checkbox,
          collectionLargeImage, collectionName, deleteButton, editButtonsGroup, indentSpace,
          binding_numObjectsLayout, radio, renameButton, selectionButtonBarrier, syncedWithList);
    }
    // getResourceName gives the package:type/entry name, for example ending in :id/radio when
    // radio was the view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
