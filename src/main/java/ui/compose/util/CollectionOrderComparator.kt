package ui.compose.util

import java.util.Comparator
import ui.compose.saved.collections.CollectionItemModel

/** Compares two [CollectionItemModel]. The most recently edited one goes first. */
class CollectionOrderComparator: Comparator<Any> {
  override fun compare(
    o1: Any,
    o2: Any,
  ): Int {
    // Arguments are swapped so later edit dates come first; anything that is not a
    // CollectionItemModel throws.
    return compareValues( ( o2 as CollectionItemModel ).editDate, ( o1 as CollectionItemModel ).editDate )
  }
}
