/*
 * Replaces an image target's current drawable with a loaded one through a timed crossfade. The
 * factory decides for each result: only successful results not served from the memory cache get a
 * CrossfadeTransition, and every other result goes to the default factory. The transition builds a
 * CrossfadeDrawable and passes it to the target's success or error handler, depending on the
 * result type.
 */
package app.image.target

import coil.decode.DataSource
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.drawable.CrossfadeDrawable

class CrossfadeTransition(
    private val target: DrawableTarget,
    private val request: ImageResult,
    val durationMillis: Int,
    val fadeEnabled: Boolean,
) : Delegate {

    init {
        // A zero or negative duration throws IllegalArgumentException at construction, for example
        // durationMillis = 0.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun dispatch() {
        // Fades from the target's present drawable to the result's drawable; the fifth argument is
        // true unless the result is a SuccessResult whose placeholder was cached.
        val transition = CrossfadeDrawable(
            target.drawable,
            request.drawable,
            request.request.scale,
            durationMillis,
            request !is SuccessResult || !request.isPlaceholderCached,
            fadeEnabled,
        )
        when (request) {
            is SuccessResult -> DrawableTarget.DrawableTargetUtils.onSuccess(target, transition)
            is ErrorResult -> DrawableTarget.DrawableTargetUtils.onError(target, transition)
        }
    }

    class CrossfadeTransitionFactory(
        private val durationMillis: Int = DEFAULT_DURATION_MILLIS,
        private val fadeEnabled: Boolean = false,
    ) : Delegate.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: DrawableTarget, result: ImageResult): Delegate {
            if (result !is SuccessResult) {
                // Ignore all results except for successful ones.
                return Delegate.Factory.defaultFactory.create(target, result)
            }

            if (result.dataSource == DataSource.MEMORY_CACHE) {
                // Disable fading transitions for requests loaded from the memory cache.
                return Delegate.Factory.defaultFactory.create(target, result)
            }

            return CrossfadeTransition(target, result, durationMillis, fadeEnabled)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CrossfadeTransitionFactory &&
                    durationMillis == other.durationMillis &&
                    fadeEnabled == other.fadeEnabled
        }

        override fun hashCode(): Int {
            var result = durationMillis
            // For the default 100 ms and fadeEnabled false this gives 31 * 100 + 1237 = 4337,
            // which keeps it consistent with equals, since equals compares the same two fields.
            result = 31 * result + fadeEnabled.hashCode()
            return result
        }
    }

    companion object {
        const val DEFAULT_DURATION_MILLIS = 100
    }
}
