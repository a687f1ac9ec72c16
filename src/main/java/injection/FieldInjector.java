/*
 * Assigns an ExternalNavigationController to a fragment's controller field, replacing any earlier
 * value, with no null check.
 */
package injection;

import externalnavigation.ExternalNavigationController;

public abstract class FieldInjector
{
	public static void injectField(ExternalNavigationChooserFragment fragment, ExternalNavigationController externalNavigationController)
	{
		fragment.controller = externalNavigationController;
	}
}
