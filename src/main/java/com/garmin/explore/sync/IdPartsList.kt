package com.garmin.explore.sync

/** The changed objects of one sync bundle, each with its parts. */
data class IdPartsList<I, P>(val changed: List<IdWithParts<I, P>>)
