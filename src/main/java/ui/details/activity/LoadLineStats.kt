/*
 * Loads stats for one line entity through the manager's suspending lookup, then narrows the
 * returned map to this fragment's entry as an Optional.
 */
package ui.details.activity

import app.library.entity.LineEntity
import io.reactivex.ObservableSource
import com.garmin.explore.cache.database.LinePointDerivedRecord
import java.util.Optional
import kotlinx.coroutines.rx2.rxSingle

private class LoadLineStats(private val fragment: ActivityDetailsFragment) :
    (LineEntity) -> ObservableSource<Optional<LinePointDerivedRecord>> {
    override fun invoke(lineEntity: LineEntity): ObservableSource<Optional<LinePointDerivedRecord>> {
        val lineStats = (
            rxSingle {
                fragment
                    .lineStatsManager
                    .getLineStats(listOf(lineEntity))
            }
            .toObservable()
        )
        val findLineStats = FindLineStats(fragment)
        return lineStats.map(findLineStats)
    }
}
