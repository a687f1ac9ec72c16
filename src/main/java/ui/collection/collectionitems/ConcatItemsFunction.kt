/*
 * Joins six item lists into one list.
 */
package ui.collection.collectionitems

internal object ConcatItemsFunction : Function6<List<Any>, List<Any>, List<Any>, List<Any>, List<Any>, List<Any>, List<Any>> {
    override fun invoke(
        dogTracks: List<Any>,
        waypoints: List<Any>,
        tracks: List<Any>,
        routes: List<Any>,
        courses: List<Any>,
        activities: List<Any>
    ): List<Any> {
        // The result runs waypoints, tracks, routes, courses, activities, then dog tracks,
        // although dog tracks are passed first.
        return waypoints + tracks + routes + courses + activities + dogTracks
    }
}
