/*
 * Combines an activity line model, optional line stats and an entity paired with its derived point
 * data into one ActivityLine for the details screen.
 */
package ui.details.activity

import com.garmin.explore.cache.database.LinePointDerived
import com.garmin.explore.cache.database.LinePointDerivedRecord
import app.library.entity.LineEntity
import java.util.Optional
import ui.collection.LibraryObjectModel.LibraryLineModel

private object CreateDetails :
    Function3<
        LibraryLineModel.Activity,
        Optional<LinePointDerivedRecord>,
        Pair<LineEntity, LinePointDerived?>,
        ActivityDetailsFragment.ActivityLine,
        > {
    override fun invoke(
        activityLineModel: LibraryLineModel.Activity,
        lineStats: Optional<LinePointDerivedRecord>,
        pair: Pair<LineEntity, LinePointDerived?>,
    ): ActivityDetailsFragment.ActivityLine {
        val (lineEntity, pointData) = pair
        // The derived point data may be null and is passed through unchanged, next to the optional
        // stats.
        return ActivityDetailsFragment.ActivityLine(lineEntity!!, activityLineModel, lineStats, pointData)
    }
}
