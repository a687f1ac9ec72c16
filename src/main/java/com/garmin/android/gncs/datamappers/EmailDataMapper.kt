package com.garmin.android.gncs.datamappers

/** The mail apps' mapper: the generic rules (no caller shows anything the apps need beyond them). */
class EmailDataMapper : ConfigurableDataMapper()
