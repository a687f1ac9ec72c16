/*
 * Dagger Factory for DefaultBooleanFlags. The factory itself is one shared instance, while get and
 * createFlags build new flags on every call.
 */
package providers;

import dagger.internal.Factory;

public final class FlagsProvider
	implements Factory<DefaultBooleanFlags>
{
	public static FlagsProvider getInstance()
	{
		return InstanceHolder.getInstance();
	}

	@Override
	public DefaultBooleanFlags get()
	{
		return createFlags();
	}

	public static DefaultBooleanFlags createFlags()
	{
		return new DefaultBooleanFlags();
	}

	/**
	 * The holder class is initialised on first access to instance, so the shared factory is
	 * created lazily and exactly once, under the JVM's class-initialisation guarantee.
	 */
	public static abstract class InstanceHolder
	{
		public static final FlagsProvider instance = new FlagsProvider();
		public static FlagsProvider getInstance()
		{
			return InstanceHolder.instance;
		}
	}
}
