package com.garmin.welnonix.app.baseviews.singlelabel

import android.content.Context
import com.garmin.realtimesettings.app.transforms.base.Transform

/**
 * The transform of a single-label row (a title alone); the host's subclasses decide the row's
 * view state, as [Transform.getViewState] does for every row.
 */
open class SingleLabelTransform(context: Context) : Transform(context)
