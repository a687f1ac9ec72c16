package com.garmin.welnonix.app.presentationlayer

/** Marks the settings SDK's calls that restart a running settings session; callers opt in. */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class RTS
