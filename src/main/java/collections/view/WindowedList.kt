/*
 * Defines a list whose subList returns a view over the same elements instead of a copy. SubList
 * stores offset and end into the original source and reads through it, so nested sublists do not
 * stack views.
 */
package collections.view

import util.lineEditUtils

public interface WindowedList<T>: List<T>, ReadOnlyCollection<T> {
    override fun subList(fromIndex: Int, toIndex: Int): WindowedList<T> =
        SubList(this, fromIndex, toIndex)

    private class SubList<T>(
        private val source: WindowedList<T>,
        private val offset: Int,
        private val end: Int
    ) : AbstractList<T>(), WindowedList<T> {
        init {
            lineEditUtils.checkRangeIndexes(
                fromIndex = offset,
                toIndex = end,
                size = source.size
            )
        }

        override var size: Int = end - offset

        override fun subList(fromIndex: Int, toIndex: Int): WindowedList<T> {
            lineEditUtils.checkRangeIndexes(
                fromIndex = fromIndex,
                toIndex = toIndex,
                size = size
            )
            // Offsets compose against the original source: with source size 10, subList(2, 8)
            // gives offset 2 and size 6; its subList(1, 3) gives offset 3 and end 5, and get(0)
            // reads source[3].
            return SubList<T>(
                source = source,
                offset = offset + fromIndex,
                end = offset + toIndex
            )
        }

        override fun get(index: Int): T {
            lineEditUtils.checkElementIndex(index, size)
            return source[offset + index]
        }
    }
}
