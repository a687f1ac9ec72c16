package map.download

/**
 * Has no state, and each call returns at once with no effect.
 */
object InstalledPackageIdVersionPairsConsumer {
    // The pairs are not used here
    fun accept(pairs: List<Pair<String, Int>>) {}
}
