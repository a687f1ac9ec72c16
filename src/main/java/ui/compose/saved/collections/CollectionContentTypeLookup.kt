/*
 * Adapts a per-item content-type function into an index-based one by first looking up the item at
 * that index in items.
 */
package ui.compose.saved.collections

import kotlin.jvm.functions.Function1

class CollectionContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    fun contentTypeAt(index: Int): Any? = contentType.invoke(items.get(index))

    override fun invoke(index: Int): Any? = this.contentTypeAt(index)
}
