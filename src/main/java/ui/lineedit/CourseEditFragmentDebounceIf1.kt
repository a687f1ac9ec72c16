package ui.lineedit

import java.util.concurrent.TimeUnit

import sf.t_2
import sf.w_2

// Debounces items that match the predicate; all other items pass through at once.
class CourseEditFragmentDebounceIf1<T : Any>(
    private val timeout: Long,
    private val unit: TimeUnit,
    private val predicate: (T) -> Boolean
) : (t_2<T>) -> w_2<T> {
    /**
     * Both branches use the same predicate, one negated, so every item takes exactly one path.
     */
    override operator fun invoke(sharedSrc: t_2<T>): w_2<T> =
        t_2.x0(
            sharedSrc.A(timeout, unit).X(predicate),
            sharedSrc.X { !predicate(it) }
        )
}
