/*
 * Factory2 that reads Resources from the wrapped Provider on each get and builds a new
 * AddToCollectionUiState from them.
 */
package providers;

import android.content.res.Resources;

import javax.inject.Provider;

import factory.Factory2;

public final class ResourcesProviderFactory
	implements Factory2
{
	public final Provider provider;

	public ResourcesProviderFactory(Provider provider)
	{
		this.provider = provider;
	}

	@Override
	public AddToCollectionUiState get()
	{
		// The provider must yield Resources; any other object fails this cast with
		// ClassCastException.
		return createFromResources((Resources) provider.get());
	}

	/**
	 * No call to the provider happens here; it is first used in get.
	 */
	public static ResourcesProviderFactory create(Provider provider)
	{
		return new ResourcesProviderFactory(provider);
	}

	public static AddToCollectionUiState createFromResources(Resources resources)
	{
		return new AddToCollectionUiState(resources);
	}
}
