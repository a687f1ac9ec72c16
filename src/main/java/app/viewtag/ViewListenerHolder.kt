/*
 * Keeps an ordered list of PoolingContainerListener objects. Duplicates are allowed, and removal
 * drops only the first match.
 */
package app.viewtag

import androidx.customview.poolingcontainer.PoolingContainerListener

internal class ViewListenerHolder {
    val listeners = arrayListOf<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PoolingContainerListener) {
        listeners.remove(listener)
    }
}
