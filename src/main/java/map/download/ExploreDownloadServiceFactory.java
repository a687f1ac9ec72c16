/*
 * Each get() reads a Context and an ExploreFetchDownloader from its two providers and forwards
 * them to createDownloadService, which can also be called directly with ready values.
 */
package map.download;

import android.content.Context;

import com.tonyodev.fetch2.Fetch;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Fetch download service; building it is left to ExploreFetchModule.
 */
public final class ExploreDownloadServiceFactory implements Factory<Fetch> {
    public final Provider contextProvider;

    /**
     * Must yield an ExploreFetchDownloader, the type ExploreFetchDownloaderFactory produces; get()
     * casts its value to that type.
     */
    public final Provider downloaderProvider;

    public ExploreDownloadServiceFactory(Provider contextProvider,
            Provider downloaderProvider) {
        this.contextProvider = contextProvider;
        this.downloaderProvider = downloaderProvider;
    }

    public static ExploreDownloadServiceFactory create(Provider contextProvider,
                                                       Provider downloaderProvider) {
        return new ExploreDownloadServiceFactory(contextProvider, downloaderProvider);
    }

    /**
     * A null result from the module is not passed on: the check throws NullPointerException
     * instead, so callers never receive a null Fetch.
     */
    public static Fetch createDownloadService(Context context,
                                                     ExploreFetchDownloader downloader) {
        // The module's result is passed through Preconditions.checkNotNullFromProvides before it is
        // returned.
        return Preconditions.checkNotNullFromProvides(ExploreFetchModule.Companion.provideExploreFetch(context, downloader));
    }

    @Override
    public Fetch get() {
        return createDownloadService((Context) contextProvider.get(), (ExploreFetchDownloader) downloaderProvider.get());
    }
}
