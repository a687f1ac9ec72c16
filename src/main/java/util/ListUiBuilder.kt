package util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan

internal abstract class ListUiBuilder {

    companion object {

        /**
         * Creates an ordered list, with numbers. All items in a new line.
         *
         * @param list A list of string, to represent inside a list.
         * @return SpannableStringBuilder representing ordered list of inserted string.
         */
        fun makeOrderedList(list: List<String>) =
                SpannableStringBuilder().append(
                    list.withIndex().joinTo(SpannableStringBuilder(), "\n", transform = { (index, item) -> "${index.inc()}. $item" })
                )

        /**
         * Creates a bulleted list. All items in a new line.
         *
         * @param list A list of string, to represent inside a list.
         * @param bulletGapWidth The gap width between a bullet and text of each block of lists.
         * @return SpannableStringBuilder representing bulleted list of inserted string.
         */
        fun makeBulletList(list: List<String>, bulletGapWidth: Int = 4) = SpannableStringBuilder().apply {
            for (item in list) {

                val span = BulletSpan(bulletGapWidth)

                // Recorded before appending so each span covers only this item and its own
                // newline.
                val start = length
                // Every item, the last included, ends with a newline; an empty list yields empty
                // text.
                append(item).append('\n')
                val end = length

                // An inclusive start lets text inserted at the item's start join its bullet.
                setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            }
        }
    }
}
