/*
 * Lets a CollectionItemsFragment post a CollectionEvent through the CollectionEventViewModel
 * scoped to its activity, so fragments of one activity share one subject.
 */
package ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ui.collection.collectionitems.CollectionItemsFragment

private fun Fragment.postEventToActivity(event: CollectionEvent) {
    val viewModel = ViewModelProvider(requireActivity()).get(CollectionEventViewModel::class.java)
    viewModel.eventSubject.onNext(event)
}

fun CollectionItemsFragment.postEvent(event: CollectionEvent) = postEventToActivity(event)
