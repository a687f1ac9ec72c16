package com.garmin.realtimesettings.app.baseviews.emptystate

import com.garmin.realtimesettings.app.baseviews.viewcoordinator.BasicClickHelper

/**
 * Click helper for Empty State view.
 */
class EmptyStateViewClickHelper : BasicClickHelper()
