/*
 * Combines thirteen Singles into one result by passing them to Single.zipArray and casting the
 * array of their success values back to their types for the typed zipper. The result emits once
 * every source has succeeded.
 */
package util

import io.reactivex.Single

/**
 * Zips more sources than RxJava's own Single.zip overloads take (they end at nine).
 */
object ZipFunctions {
    /**
     * The casts are unchecked because zipArray hands over an Object array; they hold only because
     * a[i] comes from the source passed at position i + 1, so reordering the sources or the
     * indices would mistype the values.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any, T8 : Any, T9 : Any, T10 : Any, T11 : Any, T12 : Any, T13 : Any, R : Any> zip(
        s1: Single<T1>, s2: Single<T2>, s3: Single<T3>, s4: Single<T4>, s5: Single<T5>, s6: Single<T6>, s7: Single<T7>,
        s8: Single<T8>, s9: Single<T9>, s10: Single<T10>, s11: Single<T11>, s12: Single<T12>, s13: Single<T13>,
        zipper: (T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13) -> R,
    ): Single<R> = Single.zipArray(
        { a ->
            zipper(
                a[0] as T1, a[1] as T2, a[2] as T3, a[3] as T4, a[4] as T5, a[5] as T6, a[6] as T7,
                a[7] as T8, a[8] as T9, a[9] as T10, a[10] as T11, a[11] as T12, a[12] as T13,
            )
        },
        s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13,
    )
}
