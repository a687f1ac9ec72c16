/*
 * Predicate passing only details states whose activityDetailsModel is set.
 */
package ui.details.activity

private object HasItemFilter : (ActivityDetailsState) -> Boolean {
    override fun invoke(it: ActivityDetailsState) = it.activityDetailsModel != null
}
