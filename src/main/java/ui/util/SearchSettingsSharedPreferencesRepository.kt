package ui.util

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx2.asFlow
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Completable
import io.reactivex.Single
import ui.onlinefind.TabType

/**
 * Repository for storing and retrieving values from shared preference
 */
class SearchSettingsSharedPreferencesRepository(
    rxSharedPreferences: RxSharedPreferences
) {

    /**
     * These keys name persisted values, so changing one leaves the values already stored under the
     * old key unread.
     */
    companion object {
        private const val KEY_SEARCHED_VALUES = "KEY_SEARCHED_VALUES_SET"
        private const val KEY_LIBRARY_SEARCHED_VALUES = "KEY_SEARCHED_LIBRARY_VALUES_SET"
        private const val KEY_SAVED_TAB_TYPE = "KEY_SAVED_TAB_TYPE"
        private const val KEY_SAVED_TAB_SEARCH_HISTORY = "KEY_SAVED_TAB_SEARCH_HISTORY_VALUES_SET"
    }

    private val searchedMapValues: Preference<String> =
        rxSharedPreferences.getString(KEY_SEARCHED_VALUES)
    private val searchedLibraryValues: Preference<String> =
        rxSharedPreferences.getString(KEY_LIBRARY_SEARCHED_VALUES)
    private val savedTabType: Preference<String> =
        rxSharedPreferences.getString(KEY_SAVED_TAB_TYPE, TabType.POI.name)
    private val savedTabSearchHistoryValues: Preference<String> =
        rxSharedPreferences.getString(KEY_SAVED_TAB_SEARCH_HISTORY)

    private val gson = Gson()

    /**
     * Get list of library searched items, oldest first
     */
    fun getLibrarySearchedTermsSingle(): Single<List<String>> {
        // Only the first emitted value is taken, so the Single yields the current list and
        // completes; if nothing is emitted it yields an empty list.
        return searchedLibraryValues
            .asObservable()
            .map { searchValueString ->
                try {
                    // Gson returns null for empty or null JSON, which the elvis turns into an
                    // empty list.
                    gson.fromJson(searchValueString, Array<String>::class.java)?.asList()
                        ?.toMutableList() ?: emptyList()
                } catch (e: Throwable) {

                    /**
                     * In case of error (for ex: when a non-string value is stored or parsed)
                     * fall back to an empty list.
                     */

                    emptyList()
                }

            }
            .first(emptyList())
    }

    /**
     * Get list of library searched items, oldest first
     */
    fun getLibrarySearchedTerms(): List<String> {
        val searchedValuesJson = searchedLibraryValues.get()
        return try {
            gson.fromJson(searchedValuesJson, Array<String>::class.java)
                ?.asList()
                ?.toMutableList()
                ?: emptyList()
        } catch (e: Throwable) {

            /**
             * In case of error (for ex: when a non-string value is stored or parsed)
             * fall back to an empty list.
             */

            emptyList<String>()
        }
    }

    /**
     * Get list of map searched items, oldest first
     */
    fun getMapSearchedTermsSingle(): Single<List<String>> {
        return searchedMapValues
            .asObservable()
            .map { searchValueString ->
                try {
                    gson.fromJson(searchValueString, Array<String>::class.java)?.asList()
                        ?.toMutableList() ?: emptyList()
                } catch (e: Throwable) {

                    /**
                     * In case of error (for ex: when a non-string value is stored or parsed)
                     * fall back to an empty list.
                     */

                    emptyList()
                }

            }
            .first(emptyList())
    }
    /**
     * Add new item to the end of the searched library items list
     */
    suspend fun addNewLibrarySearchValue(searchTerm: String) {
        // Read, modify and write run on the IO dispatcher because get and set reach persistent
        // storage.
        withContext(Dispatchers.IO) {
            val searchedMapValuesList = gson
                .fromJson(searchedLibraryValues.get(), Array<String>::class.java)
                ?.toMutableList()
                ?: mutableListOf()

            /**
             * check if item already exists and rearrange them if necessary
             */
            searchedMapValuesList.removeAll { it.equals(searchTerm, true) }
            // Removal ignores case, so a repeat moves to the end with its newest spelling;
            // ["a","B"] plus "b" gives ["a","b"].
            searchedMapValuesList.add(searchTerm)

            /**
             * check if exceeds 5 or not
             */
            if (searchedMapValuesList.size > 5) searchedMapValuesList.removeFirst()
            /**
             *  save the updated list
             */

            searchedLibraryValues.set(gson.toJson(searchedMapValuesList))
        }
    }

    /**
     * Add new item to the end of the searched map items list
     */
    suspend fun addNewMapSearchValue(searchTerm: String) {
        withContext(Dispatchers.IO) {

            val searchedMapValuesList = gson
                .fromJson(searchedMapValues.get(), Array<String>::class.java)
                ?.toMutableList()
                ?: mutableListOf()

            /**
             * check if item already exists and rearrange them if necessary
             */
            searchedMapValuesList.removeAll { it.equals(searchTerm, true) }
            // The newest term is always last, matching the oldest-first order the getters return.
            searchedMapValuesList.add(searchTerm)

            /**
             * check if exceeds 5 or not
             */
            if (searchedMapValuesList.size > 5) searchedMapValuesList.removeFirst()
            /**
             *  save the updated list
             */
            searchedMapValues.set(gson.toJson(searchedMapValuesList))
        }
    }

    /**
     * Save the last selected saved tab type.
     */
    fun setSavedTabType(value: TabType) {
        // The enum name is stored, so renaming a TabType constant makes older saved values fall
        // back to POI on read.
        savedTabType.set(value.name)

    }

    /**
     * Get the last saved tab type, POI if none or invalid.
     */
    fun getSavedTabType(): TabType {
        return try {
            // valueOf throws for any name that is not a TabType constant, and the catch maps that
            // to POI.
            TabType.valueOf(savedTabType.get())
        } catch (e: Exception) {
            TabType.POI
        }
    }

    /**
     * Get search history for the saved tab, oldest first
     */
    fun getSavedTabSearchHistoryFlow(): Flow<List<String>> {
        // The flow emits again on every change to the stored history, not just once.
        return savedTabSearchHistoryValues
            .asObservable()
            .asFlow()
            .map { json ->
                try {
                    gson.fromJson(json, Array<String>::class.java)?.asList()?.toMutableList()
                        ?: emptyList()
                } catch (e: Throwable) {
                    emptyList()
                }
            }
            .onStart {
                emptyList<String>()
            }
    }

    /**
     *  Add new item to saved tab search history
     */
    suspend fun addNewSavedTabSearchHistoryValue(searchTerm: String) {

        withContext(Dispatchers.IO) {
            val history = gson
                .fromJson(savedTabSearchHistoryValues.get(), Array<String>::class.java)
                ?.toMutableList()
                ?: mutableListOf()

            /**
             * check if item already exists and rearrange them if necessary
             */
            history.removeAll { it.equals(searchTerm, true) }
            history.add(searchTerm)

            // One add grows the list by at most one, so dropping the oldest once keeps it at five;
            // six entries become the newest five.
            if (history.size > 5) history.removeFirst()

            savedTabSearchHistoryValues.set(gson.toJson(history))
        }
    }

    /**
     * Delete all stored values in repository
     */
    fun clearAll(): Completable {
        // The deletes run only when the returned Completable is subscribed, not when clearAll is
        // called.
        return Completable.fromCallable {
            searchedMapValues.delete()
            searchedLibraryValues.delete()
            savedTabType.delete()
            savedTabSearchHistoryValues.delete()
        }
    }
}
