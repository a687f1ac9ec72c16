/*
 * A function object that binds an existing view to a CollectionItemsFragmentBinding, wherever a
 * view-to-binding factory is expected.
 */
package ui.collection.collectionitems

import android.view.View
import com.garmin.android.apps.explore.databinding.CollectionItemsFragmentBinding

private object CollectionItemsViewBinder : (View) -> CollectionItemsFragmentBinding {
  override fun invoke(view: View): CollectionItemsFragmentBinding = CollectionItemsFragmentBinding.bind(view)
}
