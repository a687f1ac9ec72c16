package ui.whatsnew

/**
 * Both indexes refer to positions in featureItems.
 */
internal data class WhatsNewFragmentState(val slideIndex: Int, val maxSlidedIndex: Int, val featureItems: List<WhatsNewItem>)
