package ui.details.activity

import com.garmin.explore.cache.database.LinePointDerived
import app.library.entity.LineEntity

private class PairWithDetails(private val fragment: ActivityDetailsFragment) : (LineEntity) -> Pair<LineEntity, LinePointDerived?> {
    /**
     * Point data is looked up by the entity uuid and its points-history edit date.
     */
    override fun invoke(lineEntity: LineEntity) =
        lineEntity to
            fragment.library.getDerivedData(lineEntity.uuid, lineEntity.pointsPartHistory.editDate)
}
