package com.garmin.android.gncs.datamappers

/** The generic rules as the base of the apps' mappers that SmartNotificationsConfig registers. */
open class ConfigurableDataMapper : GenericDataMapper() {

    companion object {
        /**
         * The remote configuration's mapper settings, kept as SmartNotificationsConfig hands them
         * on; none of the mappers in this tree reads a setting from them.
         */
        @Volatile
        private var remoteConfig: String? = null

        @JvmStatic
        fun setRemoteConfig(config: String?) {
            remoteConfig = config
        }
    }
}
