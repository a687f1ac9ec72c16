package util

/**
 * The features that the what's-new page presents, in page order. They are stored by name in the
 * seen-features preferences.
 */
enum class WhatsNewFeature {
    AutoMapDownload,
    Courses,
    MapUpdate;

    companion object {
        /**
         * The map update is news only once a map region is downloaded; the others always are.
         */
        @JvmStatic
        fun availableFor(downloadedRegions: Collection<*>): Set<WhatsNewFeature> =
            values().filter { it != MapUpdate || downloadedRegions.isNotEmpty() }.toSet()
    }
}
