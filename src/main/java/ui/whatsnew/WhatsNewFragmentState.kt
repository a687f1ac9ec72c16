/*
 * Holds a current slide index, a maximum slide index and the items shown.
 */
package ui.whatsnew

data class WhatsNewFragmentState(val slideIndex: Int, val maxSlidedIndex: Int, val featureItems: List<WhatsNewItem>)
