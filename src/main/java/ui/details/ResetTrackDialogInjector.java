package ui.details;

import app.tracking.ServiceProvider;

public abstract class ResetTrackDialogInjector {

	/**
	 * Method injector for ResetTrackDialogFragment instances.
	 * 
	 * @param instance
	 *            the dialog fragment instance.
	 * @param injected
	 *            the instance to inject.
	 */
	public static void setDependency(ResetTrackDialogFragment instance, ServiceProvider injected) {
		// Overwrites any earlier value, and a null argument is stored as given.
		instance.trackRepository = injected;
	}
}
