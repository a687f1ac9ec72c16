/*
 * Two static setters that assign a ConvertLineDialogFragment's analytics tracker and
 * LineEditUtils, each overwriting its field without checks, in either order.
 */
package ui.details.line;

import com.garmin.analytics.AnalyticsEventTracker;

import ui.lineedit.LineEditUtils;

/**
 * Injection points for dependencies on ConvertLineDialogFragment fragment.
 */
public abstract class ConvertLineInjector {

	public static void setAnalyticsTracker(ConvertLineDialogFragment instance, AnalyticsEventTracker injected) {
		instance.analytics = injected;
	}

	public static void setLineEditUtils(ConvertLineDialogFragment instance, LineEditUtils injected) {
		instance.lineEditUtils = injected;
	}
}
