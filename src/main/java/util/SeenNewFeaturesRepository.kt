/*
 * Records which WhatsNewFeature values the user has seen, stored as a set of enum names. Reading
 * maps the names back to features and drops any name that matches no constant. The default set
 * counts "Navigation" as seen before anything is written.
 */
package util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import io.reactivex.Completable
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * A repository that tracks which new features have been seen by the user.
 */
class SeenNewFeaturesRepository(rxSharedPreferences: RxSharedPreferences) {

    private val seenFeatures: Preference<Set<String>> = rxSharedPreferences.getStringSet(
        KEY_SEEN_NEW_FEATURES,
        setOf("Navigation")
    )

    fun getSeenNewFeaturesFlow(): Flow<List<WhatsNewFeature>> {
        return seenFeatures.asObservable()
            .asFlow()
            .map { it.toFeatureList() }
    }

    fun markAsSeen(whatsNewFeature: WhatsNewFeature) {
        // Adding to the set keeps one entry when a feature is marked twice. Rewriting the set also
        // discards stored names that are unknown to the enum.
        val updatedSet = (seenFeatures.get().toFeatureList() + whatsNewFeature).toSet()
        seenFeatures.set(updatedSet.toNameSet())
    }

    fun clearAsync(): Completable {
        return Completable.fromCallable { seenFeatures.delete() }
    }

    companion object {
        private const val KEY_SEEN_NEW_FEATURES = "KEY_SEEN_NEW_FEATURES"
    }

    private fun Set<String>.toFeatureList(): List<WhatsNewFeature> {
        // The filter runs first, so the following first() always finds a match and never throws.
        return filter { s -> WhatsNewFeature.values().any { it.name == s } }
            .map { s -> WhatsNewFeature.values().first { it.name == s } }
    }

    private fun Set<WhatsNewFeature>.toNameSet(): Set<String> {
        return map { it.name }.toSet()
    }

}
