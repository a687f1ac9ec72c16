/*
 * getDefault forwards to getFalse, so every default flag value is false.
 */
package providers;

public abstract class FalseFlags
{
	public static final boolean getDefault()
	{
		return getFalse();
	}

	public static final boolean getFalse()
	{
		return false;
	}
}
