package com.garmin.android.gncs.datamappers

/** The generic rules as the base of the apps' mappers that SmartNotificationsConfig registers. */
open class ConfigurableDataMapper : GenericDataMapper()
