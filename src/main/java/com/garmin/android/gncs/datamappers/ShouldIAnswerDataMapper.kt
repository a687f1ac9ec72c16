package com.garmin.android.gncs.datamappers

/** The call screening app's mapper: the generic rules (no caller shows anything it needs beyond them). */
class ShouldIAnswerDataMapper : ConfigurableDataMapper()
