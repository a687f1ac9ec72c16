/*
 * Stores listeners on a view through a holder kept in a view tag. It also reads a boolean flag
 * from another tag, which can be checked on the view's ancestors as well.
 */
package app.viewtag

import android.view.View
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener

private val listenerTagKey = R.id.listener_tag

private val hiddenTagKey = R.id.id_tag


fun View.addViewListener(listener: PoolingContainerListener) {
    getOrCreateListenerHolder().addListener(listener)
}

/**
 * The holder is created and stored on first use, so later calls on the same view share one list.
 */
private fun View.getOrCreateListenerHolder(): ViewListenerHolder {
    var holder = getTag(listenerTagKey) as ViewListenerHolder?
    if (holder == null) {
        holder = ViewListenerHolder()
        setTag(listenerTagKey, holder)
    }
    return holder
}

fun View.getBooleanTag(): Boolean {
    // A missing or non-Boolean tag counts as false.
    return getTag(hiddenTagKey) as? Boolean ?: false
}

fun View.hasAncestorWithBooleanTag(): Boolean {
    return ancestors.any { (it as? View)?.getBooleanTag() ?: false }
}

fun View.removeViewListener(listener: PoolingContainerListener) {
    getOrCreateListenerHolder().removeListener(listener)
}
