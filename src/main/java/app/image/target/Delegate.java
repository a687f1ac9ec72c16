package app.image.target;

import coil.request.ImageResult;

public interface Delegate
{

	/**
	 * Applies the result's drawable to the target.
	 */
	void dispatch();

	/**
	 * A factory for {@link Delegate}s.
	 */
	interface Factory
	{
		Holder holder = Holder.INSTANCE;
		/**
		 * Interface fields are implicitly static and final, so this default factory is created
		 * once and shared.
		 */
		Factory defaultFactory = new RequestDelegate.RequestDelegateFactory();

		/**
		 * Create a {@link Delegate}.
		 */
		Delegate create(DrawableTarget target, ImageResult request);

		/**
		 * Singleton holder.
		 */
		final class Holder
		{
			public static final Holder INSTANCE = new Holder();
		}
	}
}
