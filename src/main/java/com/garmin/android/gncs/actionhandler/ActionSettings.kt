/*
 * Resolves per-package action flags, with a shared default instance for any package that has no
 * entry. A JSON array can add or overwrite per-package entries at any time. Entries loaded this
 * way are kept for the life of the process, because nothing here clears the map.
 */
package com.garmin.android.gncs.actionhandler

import org.json.JSONArray
import org.json.JSONException

/**
 * Per-package action settings; customized entries can be loaded from JSON.
 */
interface ActionSettings {
    var addDismissAppAction: Boolean
    var addBlockAppAction: Boolean
    var preferWearableActions: Boolean
    var onlyUseWearableActions: Boolean
    var useSimpleActions : Boolean
    var forceSilentWhenDoNotDisturb: Boolean

    /**
     * These parameter defaults are the fallback flags: dismiss, block and prefer-wearable actions
     * on, and the rest off.
     */
    data class Default (
        override var addDismissAppAction: Boolean = true,
        override var addBlockAppAction: Boolean = true,
        override var preferWearableActions: Boolean = true,
        override var onlyUseWearableActions: Boolean = false,
        override var useSimpleActions : Boolean = false,
        override var forceSilentWhenDoNotDisturb: Boolean = false,
    ) : ActionSettings

    data class Customized (
        override var addDismissAppAction: Boolean,
        override var addBlockAppAction: Boolean,
        override var preferWearableActions: Boolean,
        override var onlyUseWearableActions: Boolean,
        override var useSimpleActions : Boolean,
        override var forceSilentWhenDoNotDisturb: Boolean,
    ) : ActionSettings

    companion object {
        private const val ADD_BLOCK_APP_ACTION = "addBlockAppAction"
        private const val ADD_DISMISS_APP_ACTION = "addDismissAppAction"
        private const val FORCE_SILENT_WHEN_DO_NOT_DISTURB = "forceSilentWhenDoNotDisturb"
        private const val ONLY_USE_WEARABLE_ACTIONS = "onlyUseWearableActions"
        private const val PREFER_WEARABLE_ACTIONS = "preferWearableActions"
        private const val USE_SIMPLE_ACTIONS = "useSimpleActions"
        private const val DEFAULT = "default"

        /**
         * Keyed by package name. It also holds the default instance under the "default" key.
         */
        private val actionHandlersSettings: MutableMap<String, ActionSettings> = mutableMapOf()

        /**
         * A null name or a name with no entry both fall back to the default instance, so for
         * example getBy("x") returns the flags dismiss=true and block=true.
         */
        @JvmStatic
        fun getBy(packageName: String?) =
            packageName?.let { actionHandlersSettings[it] ?: defaultSettings } ?: defaultSettings

        private val defaultSettings: ActionSettings

        /**
         * This block must stay below the map's declaration, because companion initializers run in
         * source order and the map has to exist before it is written to here.
         */
        init {
            actionHandlersSettings[DEFAULT] = Default()
            defaultSettings = actionHandlersSettings[DEFAULT]!!
        }

        /**
         * Returns the shared default instance, whose properties are mutable; changing one changes
         * the result for every package that falls back to the default.
         */
        @JvmStatic
        val default
            get() = defaultSettings

        @JvmStatic
        @Throws(JSONException::class)
        fun loadDynamically(json: String) {
            // Input that is not a JSON array makes this throw JSONException, and nothing from that
            // input is stored.
            val jsonArray = JSONArray(json)
            for (index in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(index)

                // optString yields an empty string when the key is missing; such elements are
                // skipped below.
                val packageName = jsonObject.optString("packageName")
                // optBoolean yields false for a missing key. A loaded entry such as
                // {"packageName":"a"} therefore has every flag off, unlike the default instance.
                val addDismissAppAction = jsonObject.optBoolean(ADD_DISMISS_APP_ACTION)
                val addBlockAppAction = jsonObject.optBoolean(ADD_BLOCK_APP_ACTION)
                val preferWearableActions = jsonObject.optBoolean(PREFER_WEARABLE_ACTIONS)
                val onlyUseWearableActions = jsonObject.optBoolean(ONLY_USE_WEARABLE_ACTIONS)
                val useSimpleActions = jsonObject.optBoolean(USE_SIMPLE_ACTIONS)
                val forceSilentWhenDoNotDisturb =
                    jsonObject.optBoolean(FORCE_SILENT_WHEN_DO_NOT_DISTURB)

                if (packageName.isNotEmpty()) {
                    // A later element for the same package replaces the earlier one. A package
                    // named "default" replaces the map entry, but the default instance still
                    // returns the original flags.
                    actionHandlersSettings[packageName] = Customized(
                        addDismissAppAction,
                        addBlockAppAction,
                        preferWearableActions,
                        onlyUseWearableActions,
                        useSimpleActions,
                        forceSilentWhenDoNotDisturb,
                    )
                }
            }
        }
    }
}
