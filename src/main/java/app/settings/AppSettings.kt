/*
 * Keeps app preferences in RxSharedPreferences, each held as a typed Preference with its own
 * default. They are exposed as getters that read the stored value, as setters, and as Observables
 * that emit on change, though not every preference has all three. The library and activities sort
 * defaults are derived once at construction from the collection sort settings, so they apply only
 * until a value is stored. Enum-valued preferences use EnumPreferenceAdapter with the same default
 * they are declared with.
 */
package app.settings

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import ui.collection.CollectionSortSettings
import ui.collection.collectionitems.Category
import ui.collection.collectionitems.Sort
import ui.compose.util.SortPreference
import ui.settings.EnumPreferenceAdapter
import ui.settings.app.AppTheme

class AppSettings(
    resources: Resources,
    private val rxSharedPreferences: RxSharedPreferences,
    private val collectionSettingsRepository: CollectionSortSettings,
) {
    /**
     * The default theme resource is parsed as an index into AppTheme.values(). A non-numeric or
     * out-of-range value, such as "x" or "99" when fewer themes exist, falls back to LIGHT.
     */
    private val appTheme = resources.getString(R.string.settings_app_theme_value_default).toIntOrNull()
        ?.let { AppTheme.values().getOrNull(it) } ?: AppTheme.LIGHT

    private val allowBackgroundPreference: Preference<Boolean> =
        rxSharedPreferences.getBoolean(
            resources.getString(R.string.settings_app_allow_background_key),
            true,
        )
    /**
     * Only an observable is exposed; this class has no setter for allow-background, which defaults
     * to true.
     */
    val allowBackgroundObservable: Observable<Boolean> = allowBackgroundPreference.asObservable()

    val themePreference: Preference<AppTheme> = rxSharedPreferences.getObject(
        resources.getString(R.string.settings_app_theme_preference_key),
        appTheme,
        EnumPreferenceAdapter(appTheme, AppTheme.values()),
    )

    val themeObservable: Observable<AppTheme> = themePreference.asObservable()

    private val overrideDeletesExpirationPreference: Preference<Boolean> =
        rxSharedPreferences.getBoolean(
            resources.getString(R.string.override_deletes_expiration_time_key),
            false,
        )

    /**
     * Reads from preferences on every access, so it returns the latest stored value and not a
     * snapshot.
     */
    val overrideDeletesExpiration: Boolean
        get() = overrideDeletesExpirationPreference.get()

    val overrideDeletesExpirationObservable: Observable<Boolean> = overrideDeletesExpirationPreference.asObservable()

    private val allowPairingForHandheldsPreference: Preference<Boolean> =
        rxSharedPreferences.getBoolean(
            resources.getString(R.string.allow_in_app_pairing_for_handhelds_key),
            false,
        )

    val allowPairingForHandhelds: Boolean
        get() = allowPairingForHandheldsPreference.get()

    val allowPairingForHandhelldObservable: Observable<Boolean> = allowPairingForHandheldsPreference.asObservable()

    private val displaySavedTabPreference: Preference<Boolean> =
        rxSharedPreferences.getBoolean(
            resources.getString(R.string.display_saved_tab_key),
            false,
        )

    val isDisplaySavedTab: Boolean
        get() = displaySavedTabPreference.get()

    val displaySavedTabObservable: Observable<Boolean> = displaySavedTabPreference.asObservable()

    /**
     * The default is chosen once here from the Category.ALL sort. Later changes to that setting do
     * not move it, and any stored value overrides it.
     */
    private val librarySortPreference: Preference<SortPreference> = getDefaultLibrarySort().let { defaultSort ->
        rxSharedPreferences.getObject(
            resources.getString(R.string.library_sort_preference_key),
            defaultSort,
            EnumPreferenceAdapter(defaultSort, SortPreference.values()),
        )
    }

    val librarySort: SortPreference
        get() = librarySortPreference.get()

    val librarySortObservable: Observable<SortPreference> = librarySortPreference.asObservable()

    private val activitiesSortPreference: Preference<SortPreference> = getDefaultActivitiesSort().let { defaultSort ->
        rxSharedPreferences.getObject(
            resources.getString(R.string.activities_sort_preference_key),
            defaultSort,
            EnumPreferenceAdapter(defaultSort, SortPreference.values()),
        )
    }

    val activitiesSort: SortPreference
        get() = activitiesSortPreference.get()

    val activitiesSortObservable: Observable<SortPreference> = activitiesSortPreference.asObservable()

    /**
     * Unlike the other sorts, this one has a fixed default of LastModified and no observable.
     */
    private val collectionsSortPreference: Preference<SortPreference> = rxSharedPreferences.getObject(
        resources.getString(R.string.collections_sort_preference_key),
        SortPreference.LastModified,
        EnumPreferenceAdapter(SortPreference.LastModified, SortPreference.values()),
    )

    val collectionsSort: SortPreference
        get() = collectionsSortPreference.get()

    /**
     * Defaults to DateCreated when nothing has been stored.
     */
    private val collectionItemsSortPreference: Preference<SortPreference> = rxSharedPreferences.getObject(
        resources.getString(R.string.collection_items_sort_preference_key),
        SortPreference.DateCreated,
        EnumPreferenceAdapter(SortPreference.DateCreated, SortPreference.values()),
    )

    val collectionItemsSort: SortPreference
        get() = collectionItemsSortPreference.get()

    val collectionItemsSortObservable: Observable<SortPreference> = collectionItemsSortPreference.asObservable()

    /**
     * Maps the saved-tracks sort: DATE goes to DateCreated and DISTANCE to Distance. NAME and any
     * other value fall back to DateCreated, since no name sort is mapped here.
     */
    fun getDefaultActivitiesSort() = when (collectionSettingsRepository.getSort(Category.SAVED_TRACKS)) {
        Sort.DATE -> SortPreference.DateCreated
        Sort.DISTANCE -> SortPreference.Distance
        else -> SortPreference.DateCreated
    }

    /**
     * Works the same way for Category.ALL, except that NAME maps to NameAZ; for example, a stored
     * NAME sort makes the library default NameAZ.
     */
    fun getDefaultLibrarySort() = when (collectionSettingsRepository.getSort(Category.ALL)) {
        Sort.DATE -> SortPreference.DateCreated // For Library, DATE corresponds to Date Created, not Last Modified
        Sort.DISTANCE -> SortPreference.Distance
        Sort.NAME -> SortPreference.NameAZ
        else -> SortPreference.DateCreated
    }

    /**
     * Writes false, so subscribers of displaySavedTabObservable receive the change.
     */
    fun hideSavedTab() {
        setDisplaySavedTab(false)
    }

    fun setAllowPairingForHandhelds(allow: Boolean) {
        allowPairingForHandheldsPreference.set(allow)
    }

    fun setDisplaySavedTab(display: Boolean) {
        displaySavedTabPreference.set(display)
    }

    /**
     * Storing a value replaces, from then on, the default derived from the collection settings.
     */
    fun setActivitiesSort(value: SortPreference) {
        activitiesSortPreference.set(value)
    }

    fun setCollectionsSort(value: SortPreference) {
        collectionsSortPreference.set(value)
    }

    fun setOverrideDeletesExpiration(override: Boolean) {
        overrideDeletesExpirationPreference.set(override)
    }

    fun setLibrarySort(value: SortPreference) {
        librarySortPreference.set(value)
    }

    fun setCollectionItemsSort(value: SortPreference) {
        collectionItemsSortPreference.set(value)
    }

}
