package settings.search

import app.diff.CompletionCallback
import app.diff.SectionDiff
import com.garmin.androiddynamicsettings.networklayer.util.ZalbeNorException

/**
 * Implementers must provide onSectionUpdated, onSectionRequested and onSectionDeleted; the other
 * two have defaults. If onIndexRequested is not overridden, it reports failure with a
 * ZalbeNorException through the callback rather than throwing. onSectionAdded takes no
 * completion, so its result cannot be reported.
 */
interface SearchIndexListener {

	/**
	 * Informs the consuming app that its whole searchable index is requested.
	 *
	 * By default the completion fails because the app did not handle the request.
	 */
	fun onIndexRequested(completion: CompletionCallback<Any?>) = completion.onFailure(
		exception = ZalbeNorException("Consuming App did not handle Search Index"),
		message = "Consuming App did not handle Search Index"
	)

	/**
	 * Informs the consuming app of a slice of a section to merge into its index.
	 *
	 * @param key section containing the new changes
	 * @param diff changes to persist
	 * @param completion return result saving changes
	 */
	fun onSectionUpdated(key: String, diff: SectionDiff, completion: CompletionCallback<Any?>)

	/**
	 * Informs the consuming app that a section is created or overwritten at this key.
	 * Does nothing by default.
	 *
	 * @param section section containing the new changes
	 * @param diff changes to persist
	 * @param force If this is marked true this section should be overwritten
	 */
	fun onSectionAdded(section: String, diff: SectionDiff?, force: Boolean) {
	}

	/**
	 * Informs the consuming app that a given section is requested.
	 *
	 * @param key section being requested
	 * @param completion return result of key requested
	 */
	fun onSectionRequested(key: String, completion: CompletionCallback<Any?>)

	/**
	 * Tells the consuming app to delete the section at the given key.
	 *
	 * @param key section to be removed
	 * @param completion return result of deleting key requested
	 */
	fun onSectionDeleted(key: String, completion: CompletionCallback<Any?>)
}
