package com.garmin.androiddynamicsettings.app.datalayer

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.diff.CompletionCallback
import app.dsl.helpers.JsonUtil
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.SingleUtil
import app.dsl.helpers.StringUtil2
import app.search.loader.SearchIndexLoader
import app.search.loader.UICompositionLoader
import app.search.loader.UIDataLoader
import com.garmin.androiddynamicsettings.app.constants.ActionBarSaveType
import com.garmin.welnonix.app.constants.ViewKeys
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Class which controls all data from data layer.
 *
 *
 * This class gets the composition, the data values and the search indexes from the various loaders.
 * This class also handles the deep linking option.
 * This class also informs client if there are issues in getting the composition or the data values.
 *
 *
 */
class SettingsDataModel() : Parcelable {
    private val logger = SettingsLogger("SettingsDataModel")
    private var fetchSubscription: Disposable? = null
    private var searchSubscription: Disposable? = null

    var title: String? = null
    var viewAttrs: List<Map<*, *>> = ArrayList()
    var menuItems: List<Map<*, *>>? = ArrayList()
    var dataValues: MutableMap<String, Any?> = LinkedHashMap()
    var searchIndexes: List<Map<*, *>> = ArrayList()
    var showSearch: Boolean = false
    var actionBarSaveType = ActionBarSaveType.Back
        private set

    /**
     * Convenience method to get the data values.
     * Optional dot separated key paths are supported to extract values from arrays and maps in the data values.
     */
    fun getDataValue(jsonKey: String?): Any? {
        logger.info("getDataValue: jsonKey=$jsonKey")
        // Empty data values return null before the key is parsed, including when no values were
        // loaded yet.
        if (dataValues.isEmpty()) {
            logger.logException("Data Value is empty")
            return null
        }

        if (jsonKey == null) {
            logger.error("Unable to get data value for jsonKey: $jsonKey")
            return null
        }

        var dataMap: MutableMap<String, Any?>? = dataValues
        // Path example: "items.2.name" reads dataValues["items"], takes element 2 of that list,
        // then returns its "name". A list segment consumes the following token as its index, which
        // must parse as an Int. A plain key such as "volume" is a single lookup.
        val jsonKeyArr = jsonKey.split(".")
        val iterator = jsonKeyArr.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            logger.info("getDataValue: Checking key $key")
            if (iterator.hasNext()) {
                logger.info("getDataValue: iterator has next after $key")
                // This key points to a non terminal item in the json data. Set the result to data map for next processing.
                when (val nextValue = dataMap?.get(key)) {
                    is MutableMap<*, *> -> {
                        @Suppress("UNCHECKED_CAST")
                        dataMap = nextValue as MutableMap<String, Any?>
                    }
                    is ArrayList<*> -> {
                        // The next key is the index into the array.
                        if (iterator.hasNext()) {
                            @Suppress("UNCHECKED_CAST")
                            dataMap = nextValue[iterator.next().toInt()] as MutableMap<String, Any?>?
                        }
                    }
                    else -> {
                        logger.error("Unable to get data value for $jsonKey")
                        // A missing or scalar intermediate value ends the lookup with null.
                        return null
                   }
                }
            } else {
                logger.debug("getDataValue: No items after $key")
            }
        }

        val value = dataMap?.get(jsonKeyArr.last())
        logger.debug("getDataValue: Data value for $jsonKey -> $value")
        return value
    }

    /**
     * JSON key is used to set the data value.
     * Optional dot separated key paths are supported to set values inside arrays and maps in the data values.
     */
    fun updateDataValue(jsonKey: String?, value: Any?) {
        logger.info("updateDataValue: jsonKey=$jsonKey")
        // Nothing is written while no data values are loaded.
        if (dataValues.isEmpty()) {
            logger.error("Data Value is empty")
            return
        }

        if (jsonKey == null) {
            logger.error("Json key must not be null")
            return
        }

        var dataMap: MutableMap<String, Any?>? = dataValues
        val jsonKeyArr = jsonKey.split(".")
        val iterator = jsonKeyArr.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            if (iterator.hasNext()) {
                // This key points to a non terminal item in the json data. Set the result to data map for next processing.
                val nextValue = dataMap?.get(key)
                if (nextValue != null) {
                    when (nextValue) {
                        is MutableMap<*, *> -> {
                            @Suppress("UNCHECKED_CAST")
                            dataMap = nextValue as MutableMap<String, Any?>
                        }
                        is ArrayList<*> -> {
                            // The next key is the index into the array.
                            if (iterator.hasNext()) {
                                @Suppress("UNCHECKED_CAST")
                                dataMap = nextValue[iterator.next().toInt()] as MutableMap<String, Any?>?
                            } else {
                                logger.error("Something is wrong with the array in JSON")
                            }
                        }
                        else -> {
                            logger.error("Unable to update data value for $jsonKey to $value")
                            return
                        }
                    }
                } else {
                    logger.error("Unable to update data value for $jsonKey to $value")
                    return
                }
            } else {
                logger.debug("Updated data value for $jsonKey to $value")
                // Only the final segment is written; intermediate maps and lists are not created,
                // and an existing key is overwritten.
                dataMap?.put(key, value)
            }
        }
    }

    /**
     * Process the deep linking path string. This method works recursively. For ex, if the deep link path string is
     * `Main Settings > Volume`, the following conditions are checked:
     *
     * `Main Settings` becomes the current
     *
     * `Volume` becomes the remaining path.
     *
     * Now for each of the view attributes, if the title is matched to `Main Settings`, then it checks to see if there
     * are remaining strings in the deep link string and if so, recursively calls itself with the child view attributes (if any).
     *
     * If all string has been processed, then the title and view attributes are set to the ones that are being
     * acted on.
     */
    fun resolveDeepLink(context: Context, viewAttrs: List<Map<*, *>>, deepLink: String) {
        var current: String
        var remaining: String
        // Only a '>' after at least one character splits the path; a string starting with '>' is
        // used whole as the current title.
        val indexOfGreaterThan = deepLink.indexOf(">")

        if (indexOfGreaterThan > 0) {
            val iPos = deepLink.substring(0, indexOfGreaterThan)
            current = iPos.trim()
            // The remaining part keeps its leading space and the next call trims it. Example:
            // "Main Settings > Volume" gives current "Main Settings" and remaining " Volume".
            remaining = deepLink.substring(indexOfGreaterThan + 1, deepLink.length)
        } else {
            current = deepLink.trim()
            remaining = ""
        }

        logger.info("Current $current and more path $remaining")

        viewAttrs.forEach { view ->
            val title = StringUtil2.resolveString(context, view[ViewKeys.TITLE.key].toString())
            if (title == current) {
                (view[ViewKeys.CHILD.key] as? Map<*, *>)?.let { child ->
                    @Suppress("UNCHECKED_CAST")
                    val childViewAttrs = (child[ViewKeys.SETTINGS.key] as? MutableList<Map<*, *>>)
                    childViewAttrs?.let {
                        if (remaining.isNotEmpty()) {
                            resolveDeepLink(context, childViewAttrs, remaining)
                        } else {
                            logger.info("Received deep link view attributes")
                            this.title = current
                            this.viewAttrs = childViewAttrs
                            // This return ends only the innermost call; a caller higher in the
                            // recursion continues its own loop.
                            return
                        }
                    }
                }
            }
        }
        logger.error("Did not receive view attributes for the $deepLink")
    }

    /**
    * Load the composition and the data values of a section together and report whether both were received.
    */
    fun fetchData(section: String, success: (success: Boolean) -> Unit?) {
        logger.info("fetch: section=$section")

        val single1 = getCompositionSingle(section)
        val single2 = getViewValueSingle(section)
        // zip succeeds only when both the composition and the data values succeed; the first error
        // from either ends the pair and success(false) is called. The callback runs on the main
        // thread.
        var subscription: Disposable? = null
        subscription = SingleUtil.zipSingles(single1, single2)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
            logger.info("Disposed fetch call")
            // Runs after the result or error is delivered, releasing the subscription.
            subscription?.dispose()
        }
        .subscribe({
            logger.debug("Received UI Composition and Data Values")
            success(true)
        }, { throwable ->
            logger.error("Problem in getting either UI Composition or Data Values: ${throwable.localizedMessage}")
            success(false)
        })
        fetchSubscription = subscription
    }

    /**
    * Receive the composition from the loader component through callback. Once the composition is loaded, its
    * settings and menu items are converted to lists that can be used to load the UI elements.
    */
    fun getCompositionSingle(section: String) : Single<List<Map<*, *>>> {
        return Single.create { emitter ->
            logger.info("getComposition: ")
            // runBlocking holds the subscribing thread until the block finishes; fetchData
            // subscribes on the io scheduler so the main thread is not held.
            runBlocking {
                // This local only decides whether search indexes are loaded before emitting; the
                // showSearch property is not changed here.
                var showSearch = false
                val uiCompositionLoader = UICompositionLoader()
                uiCompositionLoader.getComposition(section, object: CompletionCallback<JSONObject> {
                    override fun onSuccess(data: JSONObject) {
                        logger.info("getComposition: Received entity $data")

                        data.opt(ViewKeys.SETTINGS.key)?.let { viewAttrsJson ->
                            val viewAttrsMap = JsonUtil.parseList(viewAttrsJson)
                            @Suppress("UNCHECKED_CAST")
                            val viewAttrsArr = viewAttrsMap as Collection<Map<*, *>>
                            this@SettingsDataModel.viewAttrs = viewAttrsArr.toMutableList()
                        } ?: run {
                            logger.logException("No settings available for section $section")
                        }
                        data.opt(ViewKeys.MENU_ITEMS.key)?.let { viewMenuOptions ->
                            val menuOptionsMap = JsonUtil.parseList(viewMenuOptions)
                            @Suppress("UNCHECKED_CAST")
                            val menuOptionsArr = menuOptionsMap as Collection<Map<*, *>>
                            this@SettingsDataModel.menuItems = menuOptionsArr.toMutableList()
                        } ?: run {
                            logger.logException("No menu options available for section $section")
                        }

                        // optString returns an empty string for a missing key, and that case is
                        // stored as a null title.
                        val title = data.optString(ViewKeys.TITLE.key)
                        this@SettingsDataModel.title = if (title.isNotEmpty()) title else null

                        showSearch = data.optBoolean(ViewKeys.SHOW_SEARCH.key, false)

                        // Action bar type of the section.
                        val actionBarSaveTypeStr = data.optString(ViewKeys.ACTION_BAR_SAVE_TYPE.key)
                        val actionBarSaveType = ActionBarSaveType.values().find { barSaveType -> barSaveType.value == actionBarSaveTypeStr }
                        // An unknown or missing type keeps the current value, which is Back unless
                        // an earlier composition set another.
                        if (actionBarSaveType != null) {
                            this@SettingsDataModel.actionBarSaveType = actionBarSaveType
                        } else {
                            logger.logException("Invalid action bar type $actionBarSaveTypeStr")
                        }

                        if (!emitter.isDisposed && viewAttrs.isNotEmpty()) {
                            logger.info("getComposition: Single is successful")
                            if (!showSearch) {
                                emitter.onSuccess(viewAttrs)
                            } else {
                                // Fetch the search indexes before emitting the view attributes.
                                fetchSearchIndexes(viewAttrs, emitter)
                            }
                        } else {
                            emitter.onError(Throwable("getComposition: Either this Single is disposed or viewAttrs is empty"))
                        }
                    }

                    override fun onFailure(throwable: Throwable, suppressed: String?) {
                        // Errors go only to a subscriber that is still attached; after disposal
                        // they are logged and dropped.
                        if (emitter.isDisposed) {
                            logger.info("getComposition onFailure: single IS disposed, ignoring")
                        } else {
                            logger.info("getComposition onFailure: single IS NOT disposed, reporting")
                            emitter.onError(throwable)
                        }
                    }
                })
            }
        }
    }

    /**
     * Load the search indexes and then emit the given view attributes.
     * In case there is any issue with the search indexes, the view attributes are emitted as well.
     */
    private fun fetchSearchIndexes(viewAttributes: List<Map<*, *>>, emitter: SingleEmitter<List<Map<*, *>>>) {
        logger.info("fetch: fetchSearchIndexes:")
        var subscription: Disposable? = null
        subscription = getSearchSingle()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doFinally {
                                        logger.info("Disposed search call")
                                        subscription?.dispose()
                                    }
                                    .subscribe ({
                                        logger.info("Received search values")
                                        emitter.onSuccess(viewAttributes)
                                    }, {
                                        logger.logException("Did not get search values")
                                        // A search index failure still emits the view attributes,
                                        // so a missing index never fails the composition.
                                        emitter.onSuccess(viewAttributes)
                                    })
        searchSubscription = subscription
    }

    /**
     * Get the search indexes from the loader component through callback.
     */
    fun getSearchSingle() : Single<Boolean> {
        return Single.create { emitter ->
            logger.info("getSearchObject:")
            runBlocking {
                val searchLoader = SearchIndexLoader()
                searchLoader.loadSearchIndex(object: CompletionCallback<JSONArray> {
                    override fun onSuccess(data: JSONArray) {
                        logger.info("Received data for Search $data")
                        val viewAttrsMap = JsonUtil.parseList(data)
                        @Suppress("UNCHECKED_CAST")
                        val viewAttrsArr = viewAttrsMap as Collection<Map<*, *>>
                        searchIndexes = viewAttrsArr.toMutableList()
                        emitter.onSuccess(true)
                    }

                    override fun onFailure(throwable: Throwable, suppressed: String?) {
                        if (emitter.isDisposed) {
                            logger.info("getSearchObject onFailure: single IS disposed, ignoring")
                        } else {
                            logger.info("getSearchObject onFailure: single IS NOT disposed, reporting")
                            emitter.onError(throwable)
                        }
                    }
                })
            }
        }
    }
    /**
     * Get the data values of a section from the data loader component through callback.
     */
    fun getViewValueSingle(section: String) : Single<HashMap<String, Any?>> {
        return Single.create { emitter ->
            logger.info("getViewValue: ")
            runBlocking {
                val uiDataLoader = UIDataLoader()
                uiDataLoader.getDataValues(section, object : CompletionCallback<HashMap<String, Any?>> {
                    override fun onSuccess(data: HashMap<String, Any?>) {
                        logger.info("getViewValue: Received entity: $data")

                        // dataValues is replaced before the empty check, so an empty response
                        // still clears earlier values, and later getDataValue and updateDataValue
                        // calls return early.
                        dataValues = data
                        if (emitter.isDisposed || data.isEmpty()) {
                            logger.error("Received success for data values, but no data.")
                            // An empty map is reported as an error, so fetchData reports false
                            // even though the loader itself succeeded.
                            emitter.onError(NullPointerException())
                        } else {
                            logger.info("getViewValue: Single is successful")
                            emitter.onSuccess(data)
                        }
                    }

                    override fun onFailure(throwable: Throwable, suppressed: String?) {
                        if (emitter.isDisposed) {
                            logger.info("getViewValue onFailure: single IS disposed, ignoring")
                        } else {
                            logger.info("getViewValue onFailure: single IS NOT disposed, reporting")
                            emitter.onError(throwable)
                        }
                    }
                })
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in exactly the
     * same order, so a change on one side needs the same change on the other. actionBarSaveType is
     * not written, so a restored model starts with Back.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(this.title)
        parcel.writeByte(if (showSearch) 1 else 0)
        parcel.writeList(this.viewAttrs)
        parcel.writeList(this.menuItems)
        parcel.writeMap(this.dataValues)
        parcel.writeList(this.searchIndexes)
    }

    constructor(parcel: Parcel) : this() {
        this.title = parcel.readString()
        // Reads the byte written by writeToParcel; any nonzero value is true.
        this.showSearch = parcel.readByte() != 0.toByte()
        this.viewAttrs = ArrayList()
        // Each list is read into a fresh collection using the class loader of Map.
        parcel.readList(this.viewAttrs, Map::class.java.classLoader)
        this.menuItems = ArrayList()
        parcel.readList(this.menuItems, Map::class.java.classLoader)
        this.dataValues = LinkedHashMap()
        parcel.readMap(this.dataValues, Map::class.java.classLoader)
        this.searchIndexes = ArrayList()
        parcel.readList(this.searchIndexes, Map::class.java.classLoader)
    }

    /**
     * Android looks up a static field named CREATOR on a Parcelable class; naming the companion
     * this way provides it.
     */
    companion object CREATOR : Parcelable.Creator<SettingsDataModel> {
        override fun createFromParcel(parcel: Parcel): SettingsDataModel {
            return SettingsDataModel(parcel)
        }

        override fun newArray(size: Int): Array<SettingsDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
