/*
 * BooleanFlags implementation whose three fields are all fixed at construction from
 * FalseFlags.getDefault.
 */
package providers;

public final class DefaultBooleanFlags
	implements BooleanFlags
{
	public final boolean firstEnabled;
	public final boolean secondEnabled;
	public final boolean thirdEnabled;

	/**
	 * Each field gets false, so both getters return false for every instance.
	 */
	public DefaultBooleanFlags()
	{
		firstEnabled = FalseFlags.getDefault();
		secondEnabled = FalseFlags.getDefault();
		thirdEnabled = FalseFlags.getDefault();
	}

	@Override
	public boolean isFirstEnabled()
	{
		return firstEnabled;
	}

	@Override
	public boolean isSecondEnabled()
	{
		return thirdEnabled;
	}
}
