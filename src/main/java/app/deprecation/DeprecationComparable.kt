/*
 * Orders entries first by deprecation level and, when levels tie, puts stable entries before
 * non-stable ones.
 */
package app.deprecation

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class DeprecationComparable : Comparable<DeprecationComparable> {
    abstract val deprecationLevel: DeprecationLevelValue

    abstract val isStable: Boolean

    override fun compareTo(other: DeprecationComparable): Int {
        val compareDeprecationLevel = this.deprecationLevel.compareTo(other.deprecationLevel)
        return if (compareDeprecationLevel == 0) {
            // On equal levels a non-stable entry sorts after a stable one
            when {
                !this.isStable && other.isStable -> {
                    1
                }
                this.isStable && !other.isStable -> {
                    -1
                }
                else -> {
                    // Both entries are stable or both are non-stable here, so this returns the
                    // tied level result of 0.
                    compareDeprecationLevel
                }
            }
        } else {
            compareDeprecationLevel
        }
    }
}
