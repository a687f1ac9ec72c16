package map.download;

import android.content.Context;

import download.events.ExploreFetch;

import jg.a_2;

import kf.e_2;
import kf.h_2;

/**
 * Supplies the ExploreFetch download service; building it is left to ExploreFetchModule.
 */
public final class ExploreDownloadServiceFactory implements e_2 {
    public final a_2 contextProvider;

    public final a_2 downloaderProvider;

    public ExploreDownloadServiceFactory(a_2 contextProvider,
            a_2 downloaderProvider) {
        this.contextProvider = contextProvider;
        this.downloaderProvider = downloaderProvider;
    }

    public static ExploreDownloadServiceFactory create(a_2 contextProvider,
                                                       a_2 downloaderProvider) {
        return new ExploreDownloadServiceFactory(contextProvider, downloaderProvider);
    }

    public static ExploreFetch createDownloadService(Context context,
                                                     ExploreFetchDownloader downloader) {
        // The module's result is passed through h_2.f and cast back to ExploreFetch before it is
        // returned.
        return (ExploreFetch) h_2.f(ExploreFetchModule.Companion.provideExploreFetch(context, downloader));
    }

    @Override
    public ExploreFetch get() {
        // The context is read before the downloader because Java evaluates arguments left to
        // right.
        return createDownloadService((Context) contextProvider.get(), (ExploreFetchDownloader) downloaderProvider.get());
    }
}
