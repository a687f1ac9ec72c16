package ui.details.activity

import app.library.entity.LineEntity
import io.reactivex.ObservableSource
import java.util.Optional
import kotlinx.coroutines.rx2.rxSingle

private class LoadLineStats(private val fragment: ActivityDetailsFragment) :
    (LineEntity) -> ObservableSource<Optional<Any>> {
    override fun invoke(lineEntity: LineEntity): ObservableSource<Optional<Any>> {
        val lineStats = (
            rxSingle {
                fragment
                    .lineStatsManager
                    .getLineStats(listOf(lineEntity))
            }
            .toObservable()
        )
        val findLineStats = FindLineStats(fragment)
        // Keeps only the entry for the fragment's uuid, or an empty Optional.
        return lineStats.map(findLineStats)
    }
}
