/*
 * Produces ExploreFetchDownloader for Dagger from the single provider it holds, which get() wraps
 * as a dagger.Lazy before handing it to the module method.
 */
package map.download;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreFetchDownloaderFactory implements Factory<ExploreFetchDownloader> {
    public final Provider httpClientProvider;

    public ExploreFetchDownloaderFactory(Provider httpClientProvider) {
        this.httpClientProvider = httpClientProvider;
    }

    public static ExploreFetchDownloaderFactory create(
            Provider httpClientProvider) {
        return new ExploreFetchDownloaderFactory(httpClientProvider);
    }

    /**
     * Takes a dagger.Lazy rather than the Provider held in the field, which is why get() passes the field
     * through DoubleCheck.lazy first.
     */
    public static ExploreFetchDownloader provideExploreFetchDownloader(
            dagger.Lazy httpClientProvider) {
        return Preconditions.checkNotNullFromProvides(ExploreFetchModule.Companion.provideExploreFetchDownloader(httpClientProvider));
    }

    @Override
    public ExploreFetchDownloader get() {
        // Wrapping defers the provider's get() until the Lazy is first read, and DoubleCheck
        // reuses that value for later reads of the same Lazy. A null result from the module throws
        // NullPointerException.
        return provideExploreFetchDownloader(DoubleCheck.lazy(httpClientProvider));
    }
}
