/*
 * Read-only access to two on/off feature switches.
 */
package providers;

public interface BooleanFlags
{
	boolean isFirstEnabled();
	boolean isSecondEnabled();
}
