/*
 * Wraps an already inflated View in a MessageThreadsListFragmentBinding by calling the binding's
 * static bind method.
 */
package ui.messages.threadslist

import android.view.View
import com.garmin.android.apps.explore.databinding.MessageThreadsListFragmentBinding

internal object BindViewsFunction : Function1<View, MessageThreadsListFragmentBinding> {
    override fun invoke(view: View): MessageThreadsListFragmentBinding =
        MessageThreadsListFragmentBinding.bind(view)
}
